/*
 * Lists vouchers passed in through the fragment arguments, in a RecyclerView that BaseFragment
 * sets up. onCreateView inflates the layout and reads the vouchers and the current user.
 * onViewCreated then finds the list, lets BaseFragment initialise it and hands the vouchers to
 * showVouchers. showVouchers builds the VoucherAdapter with the header height and notifies
 * BaseFragment through onAdapterSet.
 */
package com.zalrolio.zwibe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.VoucherAdapter;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.Voucher;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.views.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletRedeemFragment extends BaseFragment{

    protected Context context;
    protected Bundle arguments;
    protected User user;
    protected RecyclerView recyclerView;
    private VoucherAdapter adapter;
    private List<Voucher> vouchers = new ArrayList<>();

    protected View rootView;


    public void showVouchers(ArrayList<Voucher> vouchers) {
        // A fragment that is not attached has no activity for the adapter, so nothing is shown.
        if(!isAdded()){
            return;
        }
        adapter = new VoucherAdapter(getActivity(), vouchers, getHeaderHeight());
        recyclerView.setAdapter(adapter);
        onAdapterSet();

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so state has to come
     * from the arguments rather than from constructor parameters.
     */
    public WalletRedeemFragment () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallet_redeem, parent, false);
        arguments = this.getArguments();
        context = getActivity();
        // The arguments must be set; the vouchers are read from them. The user is the one the
        // wallet saved.
        vouchers = ParcelHelper.getRedeems(arguments);
        user = UserService.getCurrentUser();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        initRecyclerView(recyclerView);
        // The cast requires the list from ParcelHelper to be an ArrayList; any other List type
        // throws ClassCastException.
        showVouchers((ArrayList<Voucher>)vouchers);
    }
}
