/*
 * Lists followers first and suggestions after them in one RecyclerView. Each row shows a name and
 * a picture loaded with Glide. Follower rows have a close button that reports the user to the
 * callback and removes it from the follower list. Suggestion rows are dimmed and cannot be
 * removed. Either list may be null, and a null list is treated as empty.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FollowersAutocompleteAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces these empty lists with its arguments, which may be null.
     */
    private List<User> followers = new ArrayList<>();
    private List<User> suggestions = new ArrayList<>();
    private Context context;

    private ResultCallback<User> listener;

    public FollowersAutocompleteAdapter(Context context, List<User> followers, List<User> suggestions, ResultCallback<User> listener) {
        this.context = context;
        // Stored by reference, so the close button's removal changes the caller's list too.
        this.followers = followers;
        this.listener = listener;
        this.suggestions = suggestions;
    }

    @Override
    public int getItemCount() {
        // Example: 2 followers and 3 suggestions give 5 rows; 2 followers and null suggestions
        // give 2.
        if (followers != null) {
            if (suggestions != null) {
                return followers.size() + suggestions.size();
            } else {
                return followers.size();
            }
        } else {
            if (suggestions != null) {
                return suggestions.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FollowerViewHolder followerViewHolder;
        int followerListSize;

        followerViewHolder = (FollowerViewHolder) holder;
        if (followers != null) {
            followerListSize = followers.size();
        } else {
            followerListSize = 0;
        }

        // Positions below the follower count are followers. The rest map to suggestions at
        // position minus that count, so with 2 followers position 3 shows suggestion 1.
        if (followers != null && position < followerListSize) {
            followerViewHolder.name.setText(followers.get(position).name);
            Glide.with(context).load(followers.get(position).profile_picture).into(followerViewHolder.image);
            followerViewHolder.closeButton.setVisibility(View.VISIBLE);
            followerViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = null;

                    user = followers.get(position);
                    // The callback gets the user before it leaves the list. The full
                    // notifyDataSetChanged() after notifyItemRemoved rebinds every row so the
                    // captured positions match the shorter list.
                    listener.onResult(user);
                    if (followers.contains(user)) {
                        followers.remove(position);
                    }
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                }
            });

            followerViewHolder.itemView.setAlpha(1f);
        } else if (suggestions != null) {
            followerViewHolder.name.setText(suggestions.get(position - followerListSize).name);
            Glide.with(context).load(suggestions.get(position - followerListSize).profile_picture).into(followerViewHolder.image);
            followerViewHolder.closeButton.setVisibility(View.GONE);
            // Suggestion rows hide the close button and are drawn at 30% opacity.
            followerViewHolder.itemView.setAlpha(0.3f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View followerView;

        followerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.autocomplete_followers_layout, parent, false);

        return new FollowerViewHolder(followerView);
    }

    private class FollowerViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView image;
        private ImageView closeButton;

        public FollowerViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            image = (ImageView) view.findViewById(R.id.image);
            closeButton = (ImageView) view.findViewById(R.id.cross);
        }
    }
}
