/*
 * Shows a list of wallet claims. onCreateView reads the claims from the arguments with
 * ParcelHelper and captures the activity as context. onViewCreated finds the RecyclerView, lets
 * the inherited setupRecyclerView configure it, and passes the claims to setClaims. setClaims
 * builds a ClaimAdapter with the inherited header height and calls onAdapterSet. Once that adapter
 * exists, becoming visible animates its cashback footer.
 */
package com.zalrolio.zwibe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.ClaimAdapter;
import com.zalrolio.zwibe.model.Claim;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.views.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletClaimFragment extends BaseFragment {
    protected View rootView;
    protected Bundle args;
    protected RecyclerView claimList;

    /**
     * Captured in onCreateView and used as the adapter's context.
     */
    private Context context;
    private ClaimAdapter claimAdapter;

    /**
     * Ignored while the fragment is not added, and the list is not kept for later. The cast needs
     * claims to be an ArrayList at runtime.
     */
    public void setClaims(List<Claim> claims) {
        if (isAdded()) {
            claimAdapter = new ClaimAdapter(context, (ArrayList) claims, R.layout.wallet_claim_row, getHeaderHeight());
            claimList.setAdapter(claimAdapter);
            onAdapterSet();
        }
    }

    /**
     * Starts empty and is replaced by the parcelled claims in onCreateView.
     */
    private List<Claim> claims = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_wallet_claim, container, false);
        args = getArguments();
        context = getActivity();
        claims = ParcelHelper.getClaims(args);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view kept from onCreateView, which is the same view passed in here.
        claimList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        setupRecyclerView(claimList);
        setClaims(claims);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before setClaims has built an adapter, a visibility change does nothing.
        if (isVisibleToUser && claimAdapter != null)
            claimAdapter.animateCashbackFooter();
    }
}
