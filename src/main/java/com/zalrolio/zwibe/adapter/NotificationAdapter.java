/*
 * Lists the current user's own activity log, one styled row per notification, with an icon and a
 * sentence chosen by the notification's type. Post-related rows load the post's thumbnail. When
 * tapped, they fetch the post from the server, store it under this adapter's cache key and open
 * the post view at index 0. Follow and unfollow rows show the other user's picture and open that
 * profile. The cache key is created once per adapter, so every fetched post is written under that
 * same key.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Notification;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.views.ViewStyler;
import com.bumptech.glide.Glide;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.LogViewHolder>{
    private Context context;
    private List<Notification> notifications;
    /**
     * Created once in the constructor, and used by every tap that opens a post.
     */
    private String currentKey;
    private int iconSize = 0;

    public NotificationAdapter(Context context, List<Notification> notifications){
        this.context = context;
        this.notifications = notifications;
        // Icons are 40 dp, so density 2.625 gives 105 px.
        this.iconSize = AppUtils.dpToPx(40);
        this.currentKey = PostStateCache.createStateKey();
    }

    @Override
    public int getItemCount() {
        return notifications != null ? notifications.size() : 0;
    }

    public LogViewHolder inflateRow(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The inflated row is wrapped by ViewStyler: rounded, clipped, 0.2 alpha and a grey
        // background. The holder then finds its child views inside the view that build returns.
        return new LogViewHolder(ViewStyler.create(
                inflater.inflate(R.layout.log_row, parent, false))
                .setRounded(true).setAlpha(0.2f).setBackgroundColor(0xFF585858)
                .setClipped(true).build());
    }

    public void recycleRow(LogViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void bindNotification(LogViewHolder holder, final int position) {
        // Held final so the click listener acts on the notification bound now, not on whatever the
        // position holds later.
        final Notification notification = notifications.get(position);

        // Types are compared with equals, so a null type throws; only unfollow uses
        // equalsIgnoreCase. An unmatched type leaves a reused row's previous text and image in
        // place. Only points rows pad their text, so a reused row drops that padding first.
        holder.logText.setPadding(0, 0, 0, 0);
        if (notification.type.equals(AppUtils.newPostNotificationType)) {
            Glide.with(context).load(notification.post.image_thumb_url).override(iconSize,iconSize).centerCrop().into(holder.logImage);
            holder.logText.setText("You added a new Post.\n");
            holder.logTime.setText(notification.getTime());
        } else if(notification.type.equals(AppUtils.pointsNotificationType)) {
            // These values are raw pixels, not dp.
            holder.logText.setPadding(8,8,8,8);
            holder.logImage.setImageResource(R.drawable.zwibe_coin);
            // The points figure comes from the notification's creator, not from the current user.
            holder.logText.setText("You have earned "+notification.creator.points+ " points.");
            holder.logTime.setText(notification.getTime());
        } else if(notification.type.equals(AppUtils.likePostNotificationType)) {
            Glide.with(context).load(notification.post.image_thumb_url).override(iconSize,iconSize).centerCrop().into(holder.logImage);
            holder.logText.setText("You liked this post.");
            holder.logTime.setText(notification.getTime());
        } else if(notification.type.equals(AppUtils.commentPostNotificationType)) {
            Glide.with(context).load(notification.post.image_thumb_url).override(iconSize,iconSize).centerCrop().into(holder.logImage);
            holder.logText.setText("You commented on this post.");
            holder.logTime.setText(notification.getTime());
        } else if(notification.type.equals(AppUtils.followUserNotificationType)) {
            Glide.with(context).load(notification.user.profile_picture).override(iconSize,iconSize).centerCrop().into(holder.logImage);
            holder.logText.setText("You are now following "+ notification.user.name);
            holder.logTime.setText(notification.getTime());
        } else if(notification.type.equals(AppUtils.checkItOutNotificationType)) {
            Glide.with(context).load(notification.post.image_thumb_url).override(iconSize,iconSize).centerCrop().into(holder.logImage);
            holder.logText.setText("You checked out this post with "+ notification.user.name);
            holder.logTime.setText(notification.getTime());
        } else if(notification.type.equals(AppUtils.sharePostNotificationType)) {
            Glide.with(context).load(notification.post.image_thumb_url).override(iconSize,iconSize).centerCrop().into(holder.logImage);
            holder.logText.setText("You shared this post");
            holder.logTime.setText(notification.getTime());
        } else if(notification.type.equalsIgnoreCase(AppUtils.unfollowUserNotificationType)) {
            Glide.with(context).load(notification.user.profile_picture).override(iconSize,iconSize).centerCrop().into(holder.logImage);
            holder.logText.setText("You unfollowed " + notification.user.name);
            holder.logTime.setText(notification.getTime());
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post-related types open the post. Follow and unfollow types open a profile, and
                // points rows or unmatched types do nothing on tap.
                if (notification.type.equals(AppUtils.newPostNotificationType)
                        || notification.type.equals(AppUtils.likePostNotificationType)
                        || notification.type.equals(AppUtils.commentPostNotificationType)
                        || notification.type.equals(AppUtils.checkItOutNotificationType)
                        || notification.type.equals(AppUtils.sharePostNotificationType)){

                    PostApi.fetchPost(context, UserService.getCurrentUser(), notification.post.id, new ResultCallback<Post>() {
                        @Override
                        public void onResult(Post post) {
                            // The post view is opened at position 0 under currentKey, where the
                            // fetched post was just stored.
                            PostStateCache.putPost(currentKey, post);
                            AnalyticsTracker.trackViewPostDetails("ACTIVTY_LOG", post.id);
                            IntentNavigator.openPostViewIfOnline(context,0,currentKey);

                        }
                    });


                } else if(notification.type.equals(AppUtils.followUserNotificationType) || notification.type.equalsIgnoreCase(AppUtils.unfollowUserNotificationType)){
                    IntentNavigator.openProfileIfLoggedIn(context, notification.user.id);
                }

            }
        });
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {
        bindNotification(holder, position);
    }

    @Override
    public void onViewRecycled(LogViewHolder holder) {
        recycleRow(holder);
    }

    /**
     * Holds the row's icon, sentence, time and tappable container, looked up once per row.
     */
    class LogViewHolder extends RecyclerView.ViewHolder {
        ImageView logImage;
        TextView logText;
        TextView logTime;
        RelativeLayout container;


        public LogViewHolder(View itemView) {
            super(itemView);
            logImage = (ImageView) itemView.findViewById(R.id.logImage);
            logText = (TextView)  itemView.findViewById(R.id.logText);
            logTime = (TextView) itemView.findViewById(R.id.logtime);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }
}
