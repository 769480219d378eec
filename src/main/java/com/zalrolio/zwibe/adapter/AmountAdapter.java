/*
 * Shows a voucher's amount options as a list of tappable rows, each reading the rupee string
 * resource followed by the option's amount. The RecyclerView callbacks hand off to createHolder
 * and bindAmount. A tap compares the option's amount with the user's cashback. If there is enough,
 * it opens the redeem confirm screen with that option and the voucher store's logo; if not, it
 * shows a toast. VoucherAdapter builds one of these for each voucher row it binds.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.Voucher;
import com.zalrolio.zwibe.model.VoucherOptions;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class AmountAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VoucherOptions> options;
    private Voucher voucher;
    /**
     * Read once in the constructor, so every tap compares against this User object's cashback
     * rather than asking UserService again.
     */
    private User user;
    /**
     * Each holder created is appended here and the list only grows for the adapter's lifetime.
     */
    private List<AmountHolder> holders = new ArrayList<AmountHolder>();

    static class AmountHolder extends RecyclerView.ViewHolder {
        private TextView amount;

        public AmountHolder(View itemView) {
            super(itemView);

            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }

    public AmountAdapter(Context context, List<VoucherOptions> voucherOptions, Voucher voucher) {
        this.context = context;
        options = voucherOptions;
        this.voucher = voucher;
        user = UserService.getCurrentUser();
    }

    public AmountHolder createHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voucher_amount_row, parent, false);
        AmountHolder holder = new AmountHolder(itemView);
        holders.add(holder);
        return holder;
    }

    /**
     * The tap needs cashback of at least the amount. With cashback 500, a 500 option opens the
     * confirm screen and a 600 option shows the toast.
     */
    public void bindAmount(final AmountHolder holder, final int position) {
        holder.amount.setText(context.getString(R.string.rupee) + String.valueOf(options.get(position).amount));
        // The listener looks up options.get(position) at tap time with the position fixed at bind
        // time, so it reads whatever entry the list holds at that index when tapped.
        holder.amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //checking if user has enough money in wallet then only open confirm screen otherwise show toast.
                if (user.cashback >= options.get(position).amount) {
                    IntentNavigator.openRedeemConfirm(context, options.get(position), voucher.online_store.logo_thumb_url);
                } else {
                    Toast.makeText(context, "Not enough money in wallet for redeem", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAmount((AmountHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
