/*
 * Shows a list of claims in a RecyclerView as a header spacer of a given height, one row per claim
 * and a footer spacer, with an empty-state row in place of the claims when the list is empty.
 * getItemViewType picks the kind of each position, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills claim rows through bindClaimType and bindStatus. Those two helpers
 * read the shared claim and claimHolder fields, so onBindViewHolder must assign both first. Each
 * bound claim or empty row registers a one-shot layout listener that records its height in
 * rowHeights. The footer is then resized to the display height minus the sum of recorded heights,
 * so short lists are padded to fill the screen.
 */
package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Claim;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.EmptyStateHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClaimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int rowLayoutId;
    private LayoutInflater inflater;
    private ArrayList<Claim> claims = new ArrayList<>();
    private View headerView, footerView;

    /**
     * Hold the row currently being bound; onBindViewHolder sets both before calling bindClaimType
     * and bindStatus, which take no holder argument.
     */
    private Claim claim;
    private ClaimViewHolder claimHolder;
    /**
     * The last bound empty-state holder, or null until one is bound; animateCashbackFooter works
     * only on this holder.
     */
    private EmptyViewHolder emptyHolder;

    /**
     * Pixel heights keyed by claim index, meaning the adapter position minus the header. Entries
     * are replaced on rebind but never removed, and totalSpacerHeight sums all of them.
     */
    private HashMap<Integer, Integer> rowHeights;

    /**
     * The claims list is kept by reference, not copied, so later changes to it show after a
     * refresh. headerHeight is in pixels; the footer starts at 0 and is sized in
     * onCreateViewHolder.
     */
    public ClaimAdapter(Context context, ArrayList<Claim> claims, int rowLayoutId, int headerHeight) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // headerView is set only here and never cleared, so headerCount is always 1 in this class.
        headerView = createSpacer(headerHeight);
        footerView = createSpacer(0);

        this.rowLayoutId = rowLayoutId;
        this.claims = claims;

        rowHeights = new HashMap<>();
    }

    // Stores the laid-out height of a row so the footer can fill the rest of the screen.
    private void recordRowHeight(final View itemView, final int position) {
        // The listener removes itself after its first layout pass, so each bind records one height
        // rather than one per later layout.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Either branch ends with the current height stored under this position, so
                // rebinding a row replaces its earlier value.
                if (rowHeights.get(position) != null) {
                    rowHeights.remove(position);
                    rowHeights.put(position, itemView.getHeight());
                } else {
                    rowHeights.put(position, itemView.getHeight());
                }
                itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The footer is sized again now that this row's height is known.
                int footerHeight = Math.max(Resources.getSystem().getDisplayMetrics().heightPixels - totalSpacerHeight(), 0);
                footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
                footerView.setMinimumHeight(footerHeight);
            }
        });
    }

    /**
     * Returns 1 when a header exists; used to turn an adapter position into a claim index.
     */
    private int headerCount() {
        return (headerView == null) ? 0 : 1;
    }

    /**
     * Builds a blank full-width view of the given pixel height. The minimum height matches it so
     * the view keeps that size. It is made clickable so it handles taps itself.
     */
    private View createSpacer(int height) {
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setMinimumHeight(height);
        view.setClickable(true);
        return view;
    }

    /**
     * Precondition: claim and claimHolder are already set for this row, and claim_type is
     * non-null, since equalsIgnoreCase is called on it.
     */
    private void bindClaimType() {
        // Matching ignores case. Any other type clears the text.
        if (claim.claim_type.equalsIgnoreCase("Buyer")) {
            claimHolder.claimTypeText.setText(context.getString(R.string.wallet_my_purchase));
        } else if (claim.claim_type.equalsIgnoreCase("Influencer")) {
            claimHolder.claimTypeText.setText(context.getString(R.string.wallet_influence));
        } else {
            claimHolder.claimTypeText.setText("");
        }
    }

    /**
     * Status is matched ignoring case, and any unknown status is drawn like "requested". The
     * holder is recycled, so every branch other than "rejected" clears the click listener.
     * Otherwise a row could keep the listener of a rejected claim it showed before. position is
     * the claim index, not the adapter position.
     */
    private void bindStatus(final int position) {
        if (claim.status.equalsIgnoreCase("requested")) {
            claimHolder.statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            claimHolder.statusText.setText(this.context.getString(R.string.wallet_pending));
            claimHolder.rejectReasonText.setVisibility(View.GONE);
            claimHolder.root.setOnClickListener(null);
        } else if (claim.status.equalsIgnoreCase("completed")) {
            claimHolder.statusIndicator.setBackgroundResource(R.drawable.circle_green);
            claimHolder.statusText.setText(this.context.getString(R.string.wallet_approved));
            claimHolder.rejectReasonText.setVisibility(View.GONE);
            claimHolder.root.setOnClickListener(null);
        } else if (claim.status.equalsIgnoreCase("rejected")) {
            claimHolder.statusIndicator.setBackgroundResource(R.drawable.circle_red);
            claimHolder.statusText.setText(this.context.getString(R.string.wallet_rejected));
            claimHolder.rejectReasonText.setVisibility(View.VISIBLE);
            claimHolder.rejectReasonText.setText(claim.reason);
            claimHolder.root.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The reason is read from claims at tap time, using
                                                        // the index captured at bind. The context must be an
                                                        // Activity for this cast.
                                                        DialogUtils.showMessageDialog(((Activity) context), "Reject Reason", claims.get(position).reason, context.getResources().getString(R.string.button_dismiss));
                                                    }
                                                }
            );
        } else {
            claimHolder.statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            claimHolder.statusText.setText(this.context.getString(R.string.wallet_pending));
            claimHolder.rejectReasonText.setVisibility(View.GONE);
            claimHolder.root.setOnClickListener(null);
        }
    }

    /**
     * Sums every recorded row height. For example, rows of 300, 350 and 350 px give 1000.
     */
    private int totalSpacerHeight() {
        int spacerHeight = 0;
        for (Map.Entry<Integer, Integer> entry : rowHeights.entrySet()) {
            spacerHeight += entry.getValue();
        }
        return spacerHeight;
    }

    @Override
    public int getItemCount() {
        if (claims != null) {
            // With the header, an empty list gives 3 items (header, empty row, footer), and n
            // claims give n + 2, so 3 claims give 5.
            return (headerView == null) ? claims.size() : (claims.isEmpty()) ? 1 + headerCount() + 1 : claims.size() + 1 + headerCount();
        } else {
            // With no list, there are 2 items: the header at 0 and the footer at 1.
            return (headerView == null) ? 1 : 1 + headerCount();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Removes the header slot, so adapter position 1 becomes claim index 0.
        int rowPosition = position - headerCount();

        if (holder instanceof ClaimViewHolder) {
            claim = claims.get(rowPosition);
            claimHolder = (ClaimViewHolder) holder;

            // Amounts of zero or below show the rupee_three_times string instead of a number.
            if (claim.amount > 0) {
                String rupeeString = context.getResources().getString(R.string.rupee);
                // The amount follows the rupee string directly, with no separator.
                String amountString = rupeeString + claim.amount;
                claimHolder.amountText.setText(amountString);
            } else {
                claimHolder.amountText.setText(context.getResources().getString(R.string.rupee_three_times));
            }

            // The product name is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            claimHolder.productNameText.setText(Html.fromHtml(claim.getClaimProductName()));

            Glide.with(context)
                    .load(claim.getClaimProductImageUrl())
                    .fitCenter()
                    .into(claimHolder.productImage);

            bindClaimType();
            bindStatus(rowPosition);

            // Registered after binding, so the recorded height reflects this claim's content.
            recordRowHeight(claimHolder.root, rowPosition);
        }

        if (holder instanceof EmptyViewHolder) {
            emptyHolder = (EmptyViewHolder) holder;

            // The empty row sits at adapter position 1, so its height is stored under index 0.
            recordRowHeight(emptyHolder.root, rowPosition);

            emptyHolder.iconView.setImageResource(R.drawable.shop);
            emptyHolder.messageText.setText(R.string.cashback_empty);
            // Runs only when the icon is not yet visible, so rebinding the empty row does not
            // replay the animation.
            animateCashbackFooter();
        }
    }

    // 0: header spacer, 1: claim row, 2: footer spacer, 3: empty row
    @Override
    public int getItemViewType(int position) {
        if (claims != null) {
            // With 3 claims the types run 0,1,1,1,2. With an empty list the empty row is at
            // position 1 (type 3) and the footer at 2.
            return (position == 0) ? 0 : (position == claims.size() + 1) ? (claims.isEmpty() ? 3 : 2) : (claims.isEmpty() ? 2 : 1);
        } else {
            // With no list, only positions 0 and 1 exist (getItemCount returns 2), giving header
            // and footer.
            return (position == 0) ? 0 : (position == 1) ? 2 : 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same headerView instance is wrapped each time, and the footer below works the same
        // way; each spacer exists once per adapter.
        if (viewType == 0) {
            return new SpacerViewHolder(headerView);
        } else if (viewType == 2) {
            // Uses the full display height, not the list's height. For example, 1920 px minus 1000
            // px of rows gives 920. The value is floored at 0. Rows not yet recorded count as 0
            // here; each recorded row height resizes the footer again (recordRowHeight).
            int footerHeight = Math.max(Resources.getSystem().getDisplayMetrics().heightPixels - totalSpacerHeight(), 0);
            footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
            footerView.setMinimumHeight(footerHeight);
            // The footer is painted white, so the padded area below the rows shows white.
            footerView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            return new SpacerViewHolder(footerView);
        }

        // Type 3 is the empty-state row and type 1 a claim row, so a recycled holder of one is
        // never bound as the other.
        if (viewType == 3) {
            // Passing the parent supplies layout params without attaching the view; the
            // RecyclerView attaches it.
            View view = inflater.inflate(R.layout.empty_row, parent, false);
            return new EmptyViewHolder(view);
        } else {
            // Claim rows use the layout id given to the constructor.
            View view = inflater.inflate(rowLayoutId, parent, false);
            return new ClaimViewHolder(view);
        }
    }

    /**
     * Caches the row's views by id. root is the whole row and is used for the rejected-claim click
     * and the height record.
     */
    private static class ClaimViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private TextView amountText;
        private TextView productNameText;
        private TextView statusText, claimTypeText;
        private TextView rejectReasonText;
        private ImageView productImage;
        private View statusIndicator;

        ClaimViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            amountText = (TextView) itemView.findViewById(R.id.amount);
            productNameText = (TextView) itemView.findViewById(R.id.product_name);
            statusText = (TextView) itemView.findViewById(R.id.status);
            claimTypeText = (TextView) itemView.findViewById(R.id.claim_type);
            rejectReasonText = (TextView) itemView.findViewById(R.id.reject_reason);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            statusIndicator = itemView.findViewById(R.id.status_indicator);
        }
    }

    /**
     * Shows the empty row's icon and message, then starts their animations through
     * EmptyStateHelper. Does nothing if no empty row has been bound yet or the icon is already
     * visible.
     */
    public void animateCashbackFooter() {
        if (emptyHolder != null && emptyHolder.iconView.getVisibility() != View.VISIBLE) {
            emptyHolder.iconView.setVisibility(View.VISIBLE);
            emptyHolder.messageText.setVisibility(View.VISIBLE);
            EmptyStateHelper.animateImage(context, emptyHolder.iconView);
            EmptyStateHelper.animateText(context, emptyHolder.messageText);
        }
    }

    /**
     * Holds the empty-state row's icon and message views, found by id. root is used for the height
     * record.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private ImageView iconView;
        private TextView messageText;

        EmptyViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.image);
            messageText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Wraps a header or footer spacer; it has nothing to bind.
     */
    private static class SpacerViewHolder extends RecyclerView.ViewHolder {

        SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
