/*
 * Lists redeems passed in through the fragment arguments. onCreateView reads them together with a
 * refresh flag. onViewCreated initialises the BaseFragment list and calls showRedeems, which
 * builds a VoucherAdapter2 with the wallet voucher row layout and the header height. Each time the
 * fragment is reported visible to the user, the existing adapter is asked to show its empty state.
 */
package com.zalrolio.zwibe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.VoucherAdapter2;
import com.zalrolio.zwibe.model.Redeem;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.views.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletVoucherFragment extends BaseFragment{

    protected Context context;
    protected Bundle arguments;
    protected User user;
    protected RecyclerView recyclerView;
    private VoucherAdapter2 adapter;
    private List<Redeem> redeems = new ArrayList<>();
    private boolean refresh;

    protected View rootView;


    public void showRedeems(ArrayList<Redeem> redeems) {
        // Showing is skipped only when the fragment is detached and refresh is false. With refresh
        // true, the adapter is built even when the fragment is detached.
        if(!isAdded()&&!refresh){
            return;
        }
        adapter = new VoucherAdapter2(getActivity(), redeems,R.layout.wallet_voucher_row, getHeaderHeight());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.invalidate();
        onAdapterSet();

    }

    public WalletVoucherFragment () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallet_voucher, parent, false);
        arguments = this.getArguments();
        context = getActivity();
        user = UserService.getCurrentUser();
        redeems = ParcelHelper.getVouchers(arguments);
        // A missing "refresh" entry counts as true.
        refresh=arguments.getBoolean("refresh",true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        initRecyclerView(recyclerView);
        showRedeems((ArrayList<Redeem>)redeems);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser)return;
        // This hint can arrive before the view and adapter exist, so the empty state is requested
        // only after showRedeems has built the adapter, and only when the fragment becomes
        // visible.
        if(adapter!=null){
            adapter.showEmptyState();
        }
    }

}
