/*
 * Abstract base for feed adapters. Subclasses supply the posts list and the save and refresh
 * behaviour through the three abstract methods, and bind rows into the shared FeedViewHolder. The
 * holder looks up every post-card view once at creation and styles the description and profile
 * name with fonts loaded from assets.
 */
package com.zalrolio.zwibe.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Post;

import java.util.List;

public abstract class BaseFeedAdapter extends RecyclerView.Adapter<BaseFeedAdapter.FeedViewHolder> {

    public abstract void setPosts(List<Post> posts);

    public abstract void saveFeedState();

    public abstract void refreshPosts();

    /**
     * A field whose id is not in the inflated layout is left null. Only description and
     * profileName are checked here, so binding code must check any other field it uses.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder {
        ImageView postImage;
        ImageView profileImage;
        TextView profileName;
        TextView description;
        TextView likes;
        TextView action;
        TextView price;
        View profileBorder;
        RelativeLayout topLayout;
        RelativeLayout buyAvailable;
        RelativeLayout footerLayout;
        CardView cardView;
        ProgressBar progressBar;

        public FeedViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            postImage = (ImageView) itemView.findViewById(R.id.postImage);
            profileImage = (ImageView) itemView.findViewById(R.id.profileImg);
            profileBorder = itemView.findViewById(R.id.profileImageBorderView);
            profileName = (TextView) itemView.findViewById(R.id.profileNameView);
            description = (TextView) itemView.findViewById(R.id.postDescription);
            likes = (TextView) itemView.findViewById(R.id.likesView);
            action = (TextView) itemView.findViewById(R.id.action);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.layoutTop);
            buyAvailable = (RelativeLayout) itemView.findViewById(R.id.buy_available);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            price = (TextView) itemView.findViewById(R.id.price);
            // The row under the image that holds the activity line, so every feed layout needs
            // action. The row has no id of its own.
            footerLayout = (RelativeLayout) action.getParent();

            // Both fonts are loaded from the assets folder each time a holder is built. Each file
            // must exist under fonts/, or createFromAsset throws.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/" + "OpenSans-Regular.ttf");
            Typeface typefaceBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/" + "OpenSans-Semibold.ttf");

            if (description != null) {
                description.setTypeface(typeface);
            }
            if (profileName != null) {
                profileName.setTypeface(typefaceBold);
            }
        }
    }
}
