/*
 * Shows a post's comments, one comment_row per comment, from the list taken from post.comments.
 * That list is shared rather than copied, so a removal here also shrinks the post's own list. A
 * long press on the current user's own comment opens a popup whose delete item leads to
 * confirmDelete. On confirm, the comment is removed from the list and the rows refresh before the
 * delete request is sent. Only when the response has the success key is the post's comments_count
 * reset and the post pushed to PostStateCache and SharedData.
 */
package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Comment;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The initial empty list is replaced in the constructor by post.comments. That field may be
     * null, which getItemCount treats as no rows.
     */
    List<Comment> comments = new ArrayList<>();
    Post post;

    public CommentAdapter(Context context, Post post) {
        this.context = context;
        comments = post.comments;
        this.post = post;
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    /**
     * There is one view type, so viewType is ignored. The row is inflated against the parent for
     * layout params but not attached.
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        return new CommentViewHolder(inflater.inflate(R.layout.comment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        bindComment(commentHolder, position);
    }

    /**
     * Calls only the base onViewRecycled. The override below routes here, so recycling does no
     * extra clean-up.
     */
    public void recycleHolder(CommentViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Caches a comment row's views by id; container is the view that takes the long press.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView contactImage;
        ImageView commentImage;
        TextView usernameText;
        TextView messageText;
        TextView timeText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            contactImage = (ImageView) itemView.findViewById(R.id.contact_img);
            commentImage = (ImageView) itemView.findViewById(R.id.comment_img);
            usernameText = (TextView) itemView.findViewById(R.id.username);
            messageText = (TextView) itemView.findViewById(R.id.msg);
            timeText = (TextView) itemView.findViewById(R.id.msgtime);
            container = (LinearLayout) itemView.findViewById(R.id.llcontainer);
        }
    }

    /**
     * Rebinds every listener on each call, because holders are recycled. comment.user and its
     * gender must be non-null. Gender is compared case-sensitively, so anything but "male" gets
     * the female placeholder, which the profile image then replaces when loaded.
     */
    public void bindComment(final CommentViewHolder holder, final int position) {
        final Comment comment = comments.get(position);

        holder.usernameText.setText(comment.getUserName());
        holder.messageText.setText(comment.description);
        // LinkMovementMethod makes links in the comment text respond to taps.
        holder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.timeText.setText(comment.getTime());
        if (comment.user.gender.equals("male")) {
            holder.contactImage.setImageResource(R.drawable.profile_placeholder_male_xml);
        } else {
            holder.contactImage.setImageResource(R.drawable.profile_placeholder_female_xml);
        }

        // 40 dp. For example, density 2.625 gives 105 px.
        Glide.with(this.context)
                .load(comment.getUserProfileImageUrl())
                .override(AppUtils.dpToPx(40), AppUtils.dpToPx(40))
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .into(holder.contactImage);

        // The thumbnail shows only for a non-null, non-empty URL. A tap opens image_url, the full
        // image, not the thumbnail.
        if (comment.image_thumb_url != null && comment.image_thumb_url.length() > 0) {
            holder.commentImage.setVisibility(View.VISIBLE);
            Glide.with(this.context)
                    .load(comment.image_thumb_url)
                    .fitCenter()
                    .into(holder.commentImage);

            holder.commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentNavigator.openPostImage(CommentAdapter.this.context, comment.image_url, null, null);
                }
            });
        } else {
            // When hidden, the image's old click listener stays but cannot be reached.
            holder.commentImage.setVisibility(View.GONE);
        }

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The comment is looked up again by the bound position at press time. After a
                // delete, notifyDataSetChanged rebinds rows, so positions match the list again.
                final Comment comment = comments.get(position);
                // Ownership is decided by comparing user ids; getCurrentUser must return a user.
                if (comment.user.id.equals(UserService.getCurrentUser().id)) {
                    PopupMenu popup = new PopupMenu(context, holder.messageText);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_delete:
                                    confirmDelete(comment);
                                    return true;
                                // Any other menu item is also reported as handled.
                                default:
                                    return true;
                            }
                        }
                    });

                    popup.inflate(R.menu.menu_comment_delete);
                    popup.show();
                    return true;
                }
                // Returning false leaves the long press unconsumed for other users' comments.
                return false;
            }
        });
    }

    /**
     * context must be an Activity, since its layout inflater is used for the custom dialog view.
     */
    public void confirmDelete(final Comment comment) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        View dialog = inflater.inflate(R.layout.simple_alert, null);

        builder.setView(dialog);

        Button yesButton = (Button) dialog.findViewById(R.id.simple_alert_yes);
        Button cancelButton = (Button) dialog.findViewById(R.id.simple_alert_cancel);
        TextView title = (TextView) dialog.findViewById(R.id.simple_alert_title);
        TextView message = (TextView) dialog.findViewById(R.id.simple_alert_message);

        // show creates and displays the dialog; the texts are set afterwards on the already
        // inflated content view.
        final android.app.AlertDialog alertDialog = builder.show();
        title.setText(context.getResources().getString(R.string.delete_comment_title));
        message.setText(context.getResources().getString(R.string.delete_comment_message));

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackCommentDeleted();
                // The removal also shrinks post.comments, as it is the same list, and the row
                // disappears before the server answers.
                comments.remove(comment);
                notifyDataSetChanged();
                alertDialog.dismiss();
                PostApi.deleteComment(context, UserService.getCurrentUser(), post.id, comment.id, new ResultCallback<JsonObject>() {
                    @Override
                    public void onResult(JsonObject object) {
                        if (object.has(AppUtils.successKey)) {
                            // The count comes from the list after removal; for example, 5 comments
                            // with one deleted gives 4.
                            post.comments_count = post.comments.size();
                            PostStateCache.updatePostEverywhere(post);
                            SharedData.currentPost = post;
                        }
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses a comment row.
        return this.createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder comes from createCommentViewHolder, so this cast holds.
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        this.recycleHolder(commentHolder);
    }
}
