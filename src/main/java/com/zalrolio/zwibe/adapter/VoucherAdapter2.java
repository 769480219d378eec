/*
 * Shows a user's voucher redemptions in a RecyclerView: a header spacer of a given height, one row
 * per `Redeem`, then a white footer filler that pads the content to screen height. When the list
 * is empty, an empty-state row takes the place of the voucher rows. `getItemViewType` maps each
 * position to one of four view types, and `getHeaderCount` turns adapter positions into data
 * positions. Each bound row reports its laid-out height once into `rowHeights`, and every report
 * resizes the shared footer view. `showEmptyState` fades in the empty row once that row has been
 * bound.
 */
package com.zalrolio.zwibe.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Redeem;
import com.zalrolio.zwibe.utils.EmptyStateHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VoucherAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Built in the constructor and never reassigned, so `getHeaderCount` gives 1 and position 0 is
     * always the header.
     */
    private View headerSpacer;
    /**
     * A single view, created once and resized in place, both when the footer holder is made and
     * after each row height is recorded.
     */
    private View footerSpacer;
    /**
     * Layout resource inflated for each voucher row.
     */
    private int rowLayout;
    /**
     * Maps a data position to that row's last measured height in pixels. `totalRowHeight` sums
     * these values.
     */
    private HashMap<Integer, Integer> rowHeights;
    /**
     * The last empty-row holder that was bound. It stays null until an empty list has been shown.
     */
    private EmptyViewHolder emptyHolder;
    private ArrayList<Redeem> redeems;

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private View emptyView;
        private ImageView emptyImage;
        private TextView emptyText;

        public EmptyViewHolder(View v) {
            super(v);
            emptyView = v;
            emptyImage = (ImageView) v.findViewById(R.id.image);
            emptyText = (TextView) v.findViewById(R.id.text);
        }
    }

    /**
     * `headerHeight` is in pixels. The footer starts at height 0 until the filler is computed.
     */
    public VoucherAdapter2(Context context, ArrayList<Redeem> redeems, int rowLayout, int headerHeight) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        headerSpacer = createSpacer(headerHeight);
        footerSpacer = createSpacer(0);
        this.rowLayout = rowLayout;
        this.redeems = redeems;
        this.rowHeights = new HashMap<Integer, Integer>();
    }

    // Stores the laid-out height of a row once, used to size the footer filler
    private void recordRowHeight(final View rowView, final int position) {
        rowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both branches leave only the newest height under this position, so a row that is
                // bound again replaces its old height instead of adding to it.
                if (rowHeights.get(position) != null) {
                    rowHeights.remove(position);
                    rowHeights.put(position, rowView.getHeight());
                } else {
                    rowHeights.put(position, rowView.getHeight());
                }
                // Removed on the first callback, so each bind records one height.
                rowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The footer filler is sized again now that this row's height is known.
                int lastItemFillerHeight = Math.max(Resources.getSystem().getDisplayMetrics().heightPixels - totalRowHeight(), 0);
                footerSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastItemFillerHeight));
                footerSpacer.setMinimumHeight(lastItemFillerHeight);
            }
        });
    }

    /**
     * Adds up every recorded height, or gives 0 when nothing has been recorded yet.
     */
    private int totalRowHeight() {
        int totalHeight = 0;
        for (Map.Entry<Integer, Integer> row : rowHeights.entrySet()) {
            totalHeight += row.getValue();
        }

        return totalHeight;
    }

    @Override
    public int getItemCount() {
        if (redeems != null) {
            if (headerSpacer == null) {
                return redeems.size();
            } else {
                return redeems.isEmpty() ? 3 : redeems.size() + 2;
            }
        } else {
            return headerSpacer == null ? 1 : 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Takes off the header, so adapter position 1 is data index 0.
        final int dataPosition = position - getHeaderCount();

        if (holder instanceof RedeemViewHolder) {
            final Redeem redeem = redeems.get(dataPosition);
            RedeemViewHolder redeemHolder = (RedeemViewHolder)holder;

            String rupee = context.getResources().getString(R.string.rupee);

            // The rupee string resource followed by the amount as text.
            redeemHolder.amountText.setText(rupee + redeems.get(dataPosition).amount);
            redeemHolder.storeText.setText(redeem.voucher.short_description);

            // Status is matched without regard to case. Any value other than "completed" or
            // "rejected" is shown as pending. Every branch sets the text and the visibility of the
            // code block and the reject reason, so a recycled row keeps nothing from a row with
            // another status.
            if(redeem.status.equalsIgnoreCase("completed")){
                redeemHolder.statusText.setText(R.string.wallet_approved);
                redeemHolder.statusIndicator.setBackgroundResource(R.drawable.circle_green);
                redeemHolder.dateText.setText(redeem.getExpiryDate());
                redeemHolder.voucherCodeLayout.setVisibility(View.VISIBLE);
                redeemHolder.voucherCodeText.setText(redeem.voucher_code);
                redeemHolder.pinText.setText(redeem.pin);
                redeemHolder.pinText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView) v).setInputType(4096);
                    }
                });
                redeemHolder.voucherCodeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the voucher code as plain text labelled "voucher_code" and
                        // confirms with a short toast.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("voucher_code", redeem.voucher_code);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });
                redeemHolder.rejectReasonText.setVisibility(View.GONE);

            } else if(redeem.status.equalsIgnoreCase("rejected")){
                redeemHolder.statusText.setText(R.string.wallet_rejected);
                redeemHolder.dateText.setText("");
                redeemHolder.statusIndicator.setBackgroundResource(R.drawable.circle_red);
                redeemHolder.rejectReasonText.setVisibility(View.VISIBLE);
                redeemHolder.rejectReasonText.setText(redeem.reason);
                redeemHolder.voucherCodeLayout.setVisibility(View.GONE);

            } else {
                redeemHolder.statusText.setText(R.string.wallet_pending);
                redeemHolder.dateText.setText("");
                redeemHolder.statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
                redeemHolder.rejectReasonText.setVisibility(View.GONE);
                redeemHolder.voucherCodeLayout.setVisibility(View.GONE);
            }

            Glide.with(context)
                    .load(redeems.get(dataPosition).voucher.online_store.logo_thumb_url)
                    .fitCenter()
                    .into(redeemHolder.storeLogo);

            // Keyed by data index, so rows bound again replace their earlier height in the sum.
            recordRowHeight(redeemHolder.rowView, dataPosition);
        }

        if (holder instanceof EmptyViewHolder) {
            // Kept for `showEmptyState`. The empty row sits at adapter position 1, so its height
            // is recorded under data index 0.
            emptyHolder = (EmptyViewHolder) holder;
            recordRowHeight(emptyHolder.emptyView, dataPosition);
            emptyHolder.emptyImage.setImageResource(R.drawable.vouchers);
            emptyHolder.emptyText.setText(R.string.vouchers_empty);
        }
    }

    public int getHeaderCount() {
        return headerSpacer == null ? 0 : 1;
    }

    // 0: header spacer, 1: row, 2: footer filler, 3: empty view
    @Override
    public int getItemViewType(int position) {
        int type;
        if (redeems != null) {
            if (position == 0) {
                type = 0;
            } else {
                if (position == redeems.size() + 1) {
                    type = redeems.isEmpty() ? 3 : 2;
                } else {
                    type = redeems.isEmpty() ? 2 : 1;
                }
            }
        } else {
            if (position == 0) {
                type = 0;
            } else {
                type = position == 1 ? 2 : 1;
            }
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // The header holder wraps the spacer view made in the constructor.
        if (viewType == 0) {
            holder = new SpacerViewHolder(headerSpacer);

        } else if (viewType == 2) {
            // Fill the rest of the screen below the rows
            int lastItemFillerHeight = Math.max(Resources.getSystem().getDisplayMetrics().heightPixels - totalRowHeight(), 0);
            // Example: a 1920 px screen with three 400 px rows gives a 720 px filler, and rows
            // taller than the screen give 0. Rows not yet recorded count as 0 here; each recorded
            // row height resizes the filler again (recordRowHeight).
            footerSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastItemFillerHeight));
            footerSpacer.setMinimumHeight(lastItemFillerHeight);
            // The filler is painted white and added as the holder's view.
            footerSpacer.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder = new SpacerViewHolder(footerSpacer);

        } else {
            // Type 3 is the empty row and type 1 a voucher row, so a recycled holder of one is
            // never bound as the other. A null list never yields either here.
            holder = viewType == 3 ? new EmptyViewHolder(inflater.inflate(R.layout.empty_row, parent, false)) : new RedeemViewHolder(inflater.inflate(rowLayout, parent, false));
        }
        return holder;
    }

    /**
     * Looks up all voucher row views once per holder. `rowView` is kept so its height can be
     * measured.
     */
    static class RedeemViewHolder extends RecyclerView.ViewHolder {

        private View rowView;
        private TextView amountText;
        private TextView storeText;
        private TextView statusText;
        private TextView dateText;
        private TextView voucherCodeText;
        private TextView pinText;
        private TextView rejectReasonText;
        private ImageView storeLogo;
        private View statusIndicator;
        private LinearLayout voucherCodeLayout;

        public RedeemViewHolder(View v) {
            super(v);

            rowView = v;
            amountText = (TextView) v.findViewById(R.id.amount);
            storeText = (TextView) v.findViewById(R.id.online_store);
            statusText = (TextView) v.findViewById(R.id.status);
            dateText = (TextView) v.findViewById(R.id.date);
            voucherCodeText = (TextView) v.findViewById(R.id.voucher_code);
            pinText = (TextView) v.findViewById(R.id.pin);
            rejectReasonText = (TextView) v.findViewById(R.id.reject_reason);
            storeLogo = (ImageView) v.findViewById(R.id.online_store_logo);
            statusIndicator = v.findViewById(R.id.status_indicator);
            voucherCodeLayout = (LinearLayout) v.findViewById(R.id.voucher_code_layout);
        }
    }

    /**
     * Holder with no binding, for the header and footer spacer views.
     */
    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Does nothing until an empty row has been bound. The fade runs only while the image isn't
     * visible yet, and both views are then marked visible, so later calls do nothing.
     */
    public void showEmptyState() {

        if (emptyHolder != null) {
            if (emptyHolder.emptyImage.getVisibility() != View.VISIBLE) {
                EmptyStateHelper.fadeInView(context, emptyHolder.emptyImage);
                EmptyStateHelper.fadeInText(context, emptyHolder.emptyText);
                emptyHolder.emptyImage.setVisibility(View.VISIBLE);
                emptyHolder.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The height is in pixels and is also the minimum height. The view is made clickable so it
     * takes taps on itself.
     */
    protected View createSpacer(int height) {
        View spacer = new View(context);
        spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        spacer.setMinimumHeight(height);
        spacer.setClickable(true);

        return spacer;
    }
}
