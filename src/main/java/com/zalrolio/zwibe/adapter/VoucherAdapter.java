/*
 * Lists wallet vouchers between a header spacer and a footer spacer. Position 0 is the header,
 * positions 1 to n are vouchers and n + 1 is the footer. Each voucher row shows its description,
 * its store logo and a horizontal list of amounts backed by a new AmountAdapter. After each row is
 * laid out, its height is recorded by voucher index. The footer is then resized to the display
 * height minus the sum of those heights, so a short list still fills the screen.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Voucher;
import com.zalrolio.zwibe.model.VoucherOptions;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Voucher> vouchers;
    private LayoutInflater inflater;
    private View headerView;
    private View footerView;
    /**
     * Maps a voucher index to that row's measured height in pixels. totalItemHeights sums these to
     * size the footer.
     */
    private HashMap<Integer, Integer> itemHeights;

    static class VoucherHolder extends RecyclerView.ViewHolder {
        private View rowView;
        private TextView description;
        private RecyclerView amountsRecycler;
        private ImageView logo;

        public VoucherHolder(View itemView) {
            super(itemView);
            rowView = itemView;

            description = (TextView) itemView.findViewById(R.id.description);
            amountsRecycler = (RecyclerView) itemView.findViewById(R.id.amounts_recycler_view);
            logo = (ImageView) itemView.findViewById(R.id.online_store_logo);
        }
    }

    static class SpacerHolder extends RecyclerView.ViewHolder {
        public SpacerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * heightOfHeader sets the header spacer's height. The footer starts at 0 and is sized when its
     * holder is created and again after each row is measured.
     */
    public VoucherAdapter(Context context, ArrayList<Voucher> vouchersList, int heightOfHeader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        headerView = createSpacer(heightOfHeader);
        footerView = createSpacer(0);
        vouchers = vouchersList;
        itemHeights = new HashMap<Integer, Integer>();
    }

    /**
     * Records the row height after its next layout pass, then removes the listener so it runs once
     * per bind. Binding the same index again replaces the earlier height. The footer is then sized
     * again to the screen height the measured rows leave free.
     */
    private void trackHeight(final View rowView, final int position) {
        rowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (itemHeights.get(position) != null) {
                    itemHeights.remove(position);
                    itemHeights.put(position, rowView.getHeight());
                } else {
                    itemHeights.put(position, rowView.getHeight());
                }
                rowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Uses the full display height from system resources, not the RecyclerView's own
                // height.
                int spacerHeight = Math.max(Resources.getSystem().getDisplayMetrics().heightPixels - totalItemHeights(), 0);
                footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerHeight));
                footerView.setMinimumHeight(spacerHeight);
            }
        });
    }

    private int totalItemHeights() {
        int total = 0;
        for (Map.Entry<Integer, Integer> entry : itemHeights.entrySet()) {
            total += entry.getValue();
        }
        return total;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            holder = new SpacerHolder(headerView);
        } else if (viewType == 2) {
            // footer fills whatever screen height the rows leave free
            int spacerHeight = Resources.getSystem().getDisplayMetrics().heightPixels - totalItemHeights();
            // Clamped at zero. A 1920 px screen with 1500 px of rows gets a 420 px footer, but
            // with 2100 px of rows the footer is 0. Rows not yet measured count as 0 here; each
            // row's measured height resizes the footer again (trackHeight).
            spacerHeight = Math.max(spacerHeight, 0);
            footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerHeight));
            footerView.setMinimumHeight(spacerHeight);
            footerView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder = new SpacerHolder(footerView);
        } else {
            holder = new VoucherHolder(inflater.inflate(R.layout.wallet_redeem_row, parent, false));
        }
        return holder;
    }


    /**
     * 1 when a header spacer exists; used to turn adapter positions into voucher indices.
     */
    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With the header present, position 1 binds voucher 0. Spacer holders fail the instanceof
        // check and are left as created.
        int voucherIndex = position - getHeaderCount();

        if (holder instanceof VoucherHolder) {
            Voucher voucher = vouchers.get(voucherIndex);
            final VoucherHolder voucherHolder = (VoucherHolder) holder;
            voucherHolder.description.setText(voucher.long_description);
            // A fresh layout manager and AmountAdapter are set on every bind, so a reused row
            // drops the previous voucher's amounts.
            voucherHolder.amountsRecycler.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            voucherHolder.amountsRecycler.setLayoutManager(layoutManager);

            List<VoucherOptions> options = voucher.voucher_options;
            AmountAdapter adapter = new AmountAdapter(context, options, voucher);
            voucherHolder.amountsRecycler.setAdapter(adapter);
            voucherHolder.amountsRecycler.invalidate();

            Glide.with(context)
                    .load(voucher.online_store.logo_thumb_url)
                    .fitCenter()
                    .into(voucherHolder.logo);

            // Heights are keyed by voucher index, so rebinding the same voucher replaces its entry
            // instead of adding another.
            trackHeight(voucherHolder.rowView, voucherIndex);
        }
    }


    @Override
    public int getItemCount() {
        // Example: with a header, 3 vouchers give 5 rows (header, 3 vouchers, footer), and null
        // vouchers give just the header and footer.
        if (vouchers != null) {
            if (headerView == null) {
                return vouchers.size();
            } else {
                return vouchers.size() + 2;
            }
        } else {
            if (headerView == null) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount. The footer is the row after the last voucher, at
        // vouchers.size() + 1, or at position 1 when vouchers is null. Type 1 is a voucher row.
        int viewType = 0;
        if (vouchers != null) {
            if (position == 0) {
                viewType = 0;
            } else if (position == vouchers.size() + 1) {
                viewType = 2;
            } else {
                viewType = 1;
            }
        } else {
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 2;
            } else {
                viewType = 1;
            }
        }
        return viewType;
    }

    /**
     * A blank full-width view of the given height. Because it is clickable, taps on the empty
     * space are consumed by the spacer.
     */
    protected View createSpacer(int height) {
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setMinimumHeight(height);
        view.setClickable(true);
        return view;
    }

}
