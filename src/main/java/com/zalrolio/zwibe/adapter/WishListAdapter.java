/*
 * Shows the current user's wish list as post cards in a RecyclerView, each with the product image,
 * description, poster name and a delete button. The constructor stores the post list in
 * `PostStateCache` and keeps the returned key. Tapping a card passes that key and the row position
 * on to the post view, and `releaseCache` removes the entry under it. Delete asks for confirmation
 * first and then hands the post to `WishListActivity.removeFromWishlist`; the adapter does not
 * change its own list.
 */
package com.zalrolio.zwibe.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.activities.WishListActivity;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.views.ViewStyler;
import com.bumptech.glide.Glide;

import java.util.List;

public class WishListAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Receives confirmed deletions through `removeFromWishlist`.
     */
    private WishListActivity activity;
    private List<Post> posts;
    /**
     * Key returned by `PostStateCache.storePosts`. Card taps pass it on, and `releaseCache`
     * removes it.
     */
    private String cacheKey;
    /**
     * Assigned only when a delete dialog is built.
     */
    private LayoutInflater inflater;
    private int imageSize = 0;

    public WishListAdapter(WishListActivity activity, Context context, List<Post> posts) {
        this.context = context;
        this.activity = activity;
        this.posts = posts;
        // The density is truncated to an int before the multiply, so a density of 2.625 gives 2 ×
        // 40 = 80 px.
        this.imageSize = (int) ZwibeApplication.getInstance().getScreenDensity() * 40;
        this.cacheKey = PostStateCache.storePosts(posts);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero cards.
        return posts != null ? posts.size() : 0;
    }

    /**
     * `viewType` is ignored because there is one card type. The inflated card goes through the
     * `ViewStyler` builder before it is wrapped.
     */
    public WishListViewHolder createWishListViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new WishListViewHolder(ViewStyler.style(inflater.inflate(R.layout.userwishlist_post_card_layout, parent, false)).setCircular(true).setPressedAlpha(0.2f).setBackgroundColor(0xFF585858).setBorder(true).build());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only returns a `WishListViewHolder`.
        bindPost((WishListViewHolder) holder, position);
    }

    public void recycle(WishListViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * `position` is captured by the card listener and read again at tap time to find the post id.
     */
    public void bindPost(WishListViewHolder holder, final int position) {
        final Post post = posts.get(position);

        // Loads the thumbnail with no size override or placeholder.
        Glide.with(context).load(post.image_thumb_url).into(holder.productImage);

        holder.productName.setText(post.description);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                inflater = LayoutInflater.from(context);
                View v = inflater.inflate(R.layout.simple_alert, null);
                confirmDialog.setView(v);
                // The warning frame is shown for this dialog (see the visibility change below).
                FrameLayout warningFrame = (FrameLayout) v.findViewById(R.id.warning_frame);
                // The yes button removes the post, and the cancel button only dismisses the
                // dialog.
                final Button yesButton = (Button) v.findViewById(R.id.simple_alert_yes);
                final Button cancelButton = (Button) v.findViewById(R.id.simple_alert_cancel);
                TextView title = (TextView) v.findViewById(R.id.simple_alert_title);
                TextView content = (TextView) v.findViewById(R.id.simple_alert_message);
                // The dialog is shown first, and its title and message are then set from the
                // tapped view's resources.
                final AlertDialog dialog = confirmDialog.show();
                title.setText(view.getResources().getString(R.string.delete_title));
                title.setTextColor(view.getResources().getColor(R.color.primary_text));
                content.setText(view.getResources().getString(R.string.delete_wish_message));
                content.setTextColor(view.getResources().getColor(R.color.secondary_text));
                warningFrame.setVisibility(View.VISIBLE);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal is left to the activity, and the dialog closes without waiting
                        // on it.
                        activity.removeFromWishlist(post);
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The poster's name is appended to a fixed English prefix.
        holder.postedByText.setText("Posted by " + post.user.name);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the post id under the "WISHLIST_SCREEN" label, then opens the post view
                // with the row position and the cache key, so the viewer can find the list in
                // `PostStateCache`.
                AnalyticsTracker.trackViewPostDetails("WISHLIST_SCREEN", posts.get(position).id);
                IntentNavigator.openPostViewIfOnline(context, position, cacheKey);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWishListViewHolder(parent, viewType);
    }

    /**
     * Drops the posts stored under `cacheKey` in the constructor.
     */
    public void releaseCache() {
        PostStateCache.removeState(cacheKey);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only calls the base recycle, so nothing in the card is cleared.
        recycle((WishListViewHolder) holder);
    }

    /**
     * Looks up the card's five views once per holder.
     */
    class WishListViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName;
        ImageView deleteButton;
        TextView postedByText;
        RelativeLayout cardView;

        public WishListViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            productName = (TextView) itemView.findViewById(R.id.wishListProductname);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            postedByText = (TextView) itemView.findViewById(R.id.wishListPostBy);
            cardView = (RelativeLayout) itemView.findViewById(R.id.card_view);
        }
    }
}
