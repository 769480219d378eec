/*
 * Groups the user's notifications into rows and binds them into a RecyclerView list. The
 * constructor merges notifications into NotificationEntry groups in first-seen order: post
 * notifications that share a post and type go together, and notifications with no post that share
 * a creator go together. Each bind builds a summary of distinct creator names, the message of the
 * group's last notification and whether all of them were read, then picks the row color and type
 * icon from these. A tap opens a profile, or fetches the post, stores it under groupKey in
 * PostStateCache and opens the post view on that key.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Notification;
import com.zalrolio.zwibe.model.NotificationEntry;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.views.ViewStyler;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class NotificationAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Grouped rows, built once in the constructor; adapter positions index into this list.
     */
    private List<NotificationEntry> groups;
    /**
     * Image size requested for post rows; user rows use a 70 dp size instead.
     */
    private int imageSize = 0;
    /**
     * A cache key owned by this adapter. onRowClick stores fetched posts under it for the post
     * view, and markAllRead removes it.
     */
    private String groupKey;

    public NotificationAdapter2(Context context, List<Notification> notifications) {
        this.context = context;
        this.groups = groupNotifications(notifications);
        // 40 dp, e.g. 110 px at density 2.75.
        imageSize =  AppUtils.dpToPx(40);
        groupKey = PostStateCache.createStateKey();
    }

    /**
     * The row's time comes from the Notification itself; bindRow passes the group's first
     * notification.
     */
    private String getTimeText(Notification notification) {
        return notification.getTime();
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * Inflates one row and builds the holder from the view that ViewStyler returns, so the
     * holder's view lookups run against that view.
     */
    public NotificationViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_row, parent, false);
        return new NotificationViewHolder(ViewStyler
                .wrap(view)
                .overlay(true)
                .alpha(.2f)
                .color(0xFF585858)
                .hover(true)
                .create());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((NotificationViewHolder) holder, position);
    }

    /**
     * Calls super.onViewRecycled directly, because onViewRecycled here delegates to this method
     * and calling the override would recurse.
     */
    public void recycleViewHolder(NotificationViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * The click listener captures position at bind time, so a later tap reads the group at that
     * index.
     */
    public void bindRow(NotificationViewHolder holder, final int position) {
        NotificationEntry entry = groups.get(position);
        if (entry.getType().equals(AppUtils.notificationUserType)) {
            // 70 dp in pixels at the display's exact density, e.g. 192 px at 2.75.
            int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, this.context.getResources().getDisplayMetrics());
            // User rows request 70-based image sizes; imageSize stays as post rows need it.
            holder.imageContainer.setLayoutParams(new LinearLayout.LayoutParams(sizePx, sizePx));
            Glide.with(context)
                    .load(entry.getImageUrl())
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .override(sizePx, sizePx)
                    .into(holder.contactImage);
        } else {
            int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, this.context.getResources().getDisplayMetrics());
            holder.imageContainer.setLayoutParams(new LinearLayout.LayoutParams(sizePx, sizePx));
            Glide.with(context)
                    .load(entry.getImageUrl())
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .override(imageSize, imageSize)
                    .into(holder.contactImage);
        }

        // The summary is rebuilt on every bind from the group's notifications.
        NotificationSummary summary = buildSummary(entry.getNotifications());
        String summaryText = summary.getSummary();
        String notificationMessage = summary.getMessage();
        // A group counts as read only if none of its notifications has is_read 0; a single unread
        // one highlights the whole row.
        if (summary.isRead()) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.highlighted_row));
        }
        holder.userNameText.setText(Html.fromHtml(summaryText));
        holder.notificationText.setText(Html.fromHtml(notificationMessage));
        // The icon follows the rendered message text and the first match wins, so a message
        // containing both "liked" and "commented" gets the like icon. Resource 0 clears any icon a
        // reused row still shows.
        if (notificationMessage.contains("liked")) {
            holder.typeIcon.setImageResource(R.drawable.ic_like_new);
        }
        else if (notificationMessage.contains("commented")) {
            holder.typeIcon.setImageResource(R.drawable.ic_comment);
        }
        else if (notificationMessage.contains("check it out")){
            holder.typeIcon.setImageResource(R.drawable.ic_checkitout);
        } else {
            holder.typeIcon.setImageResource(0);
        }
        holder.timeText.setText(getTimeText(entry.getNotifications().get(0)));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(position, v);
            }
        });
    }

    /**
     * User and follow rows open the group creator's profile. Post rows fetch the post first, store
     * it under groupKey and open the post view at index 0 of that key. Points rows, and any other
     * type, do nothing.
     */
    private void onRowClick(int position, View view) {
        NotificationEntry entry = groups.get(position);
        if (entry.getType().equals(AppUtils.notificationUserType)) {
            IntentNavigator.openProfileIfLoggedIn(context, entry.getUser().id);
        } else if (entry.getType().equals(AppUtils.notificationPostType)) {
            PostApi.fetchPost(context, UserService.getCurrentUser(), entry.getPost().id, new ResultCallback<Post>() {
                @Override
                public void onResult(Post result) {
                    PostStateCache.putPost(groupKey, result);
                    AnalyticsTracker.trackViewPostDetails("NOTFICATION_SCREEN", result.id);
                    IntentNavigator.openPostViewIfOnline(context, 0, groupKey);
                }
            });
        } else if (entry.getType().equals(AppUtils.followUserNotificationType)) {
            IntentNavigator.openProfileIfLoggedIn(context, entry.getUser().id);
        } else if (entry.getType().equals(AppUtils.pointsNotificationType)) {
            //nothing to do here
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * Only removes the posts stored under groupKey; no read flag is changed here.
     */
    public void markAllRead() {
        PostStateCache.removeState(groupKey);
    }

    /**
     * Post notifications are keyed by post id, plus the type for comments, likes and
     * check-it-outs, so each of those three gets its own row per post and all other post types
     * share one. Notifications without a post_id are keyed by creator_id, so each creator gets one
     * row for them. The map only finds existing groups; the list keeps first-seen order, and each
     * group's type, creator and post come from its first notification. For example, likes by two
     * users and one comment on the same post give two rows.
     */
    private List<NotificationEntry> groupNotifications(List<Notification> notifications) {
        List<NotificationEntry> entries = new ArrayList<NotificationEntry>();
        HashMap<String, NotificationEntry> entryMap = new HashMap<String, NotificationEntry>();
        for (Notification notification : notifications) {
            // A post_id that is null or empty counts as having no post.
            if (notification.post_id != null && !"".equals(notification.post_id)) {
                String key = AppUtils.notificationPostType + notification.post.id;
                if (notification.type.equals(AppUtils.commentPostNotificationType)) {
                    key = key.concat(AppUtils.commentPostNotificationType);
                } else if (notification.type.equals(AppUtils.likePostNotificationType)) {
                    key = key.concat(AppUtils.likePostNotificationType);
                } else if (notification.type.equals(AppUtils.checkItOutNotificationType)) {
                    key = key.concat(AppUtils.checkItOutNotificationType);
                }

                if (entryMap.containsKey(key)) {
                    NotificationEntry entry = entryMap.get(key);
                    entry.addNotification(notification);
                } else {
                    NotificationEntry entry = new NotificationEntry(AppUtils.notificationPostType, notification.creator, notification.post);
                    entry.addNotification(notification);
                    entryMap.put(key, entry);
                    entries.add(entry);
                }
            } else {
                String key = AppUtils.notificationUserType + notification.creator_id;
                if (entryMap.containsKey(key)) {
                    NotificationEntry entry = entryMap.get(key);
                    entry.addNotification(notification);
                } else {
                    NotificationEntry entry = new NotificationEntry(AppUtils.notificationUserType, notification.creator, null);
                    entry.addNotification(notification);
                    entryMap.put(key, entry);
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /**
     * Each pass overwrites message, so the last notification's message is used. Names are
     * collected per notification type without duplicates. The summary is rebuilt for each type in
     * the table's key order and overwritten each time, so with several types only the last one
     * iterated is kept. An empty list gives an empty summary and message with read true.
     */
    private NotificationSummary buildSummary(List<Notification> notifications) {
        Set<String> names = new HashSet<String>();
        String message = "";
        Hashtable<String, List<String>> nameTable = new Hashtable<String, List<String>>();
        boolean isAllNotificationRead = true;
        for (Notification notification : notifications) {
            isAllNotificationRead = notification.is_read == 0 ? false : isAllNotificationRead ;
            List<String> creatorNames = new ArrayList<String>();
            message = buildMessage(notification);
            addCreatorName(nameTable, notification, creatorNames);
        }

        String summary = "";
        for (String sectionKey : nameTable.keySet()) {
            List<String> nameList = nameTable.get(sectionKey);
            // One name shows in bold and two as "A & B". Three or more show the first name and the
            // count of the others, so A, B, C gives "A & 2 +" with both parts bold.
            if (nameList.size() == 1) {
                summary = "<b>" + nameList.get(0) + "</b>";
            } else if (nameList.size() == 2) {
                summary = "<b>" + nameList.get(0) + "</b>" + " & " + "<b>" + nameList.get(1) + "</b>";
            } else {
                String namePart2 = "<b>" + String.valueOf(nameList.size() - 1) + " +" + "</b>";
                summary = "<b>" + nameList.get(0) + "</b>" + " & " + namePart2;
            }
        }

        return new NotificationSummary(summary, message, isAllNotificationRead);
    }

    /**
     * Uses the type's existing list if there is one, otherwise the empty list passed in. A first
     * name is added, and the list stored, only if it is not already there, so names keep their
     * first-seen order.
     */
    private void addCreatorName(Hashtable<String, List<String>> nameTable, Notification notification, List<String> creatorNames) {
        if (nameTable.containsKey(notification.type)) {
            creatorNames = nameTable.get(notification.type);
        }

        if (!creatorNames.contains(notification.creator.first_name)) {
            creatorNames.add(notification.creator.first_name);
            nameTable.put(notification.type, creatorNames);
        }
    }

    /**
     * Picks the string resource by type and fills its placeholders. An unknown type leaves the
     * template empty, so the message is empty and bindRow clears the icon.
     */
    private String buildMessage(Notification notification) {
        String messageTemplate = "";
        if (notification.type.equals(AppUtils.newUserNotificationType)) {
            messageTemplate = context.getResources().getString(R.string.newusernotification);
        } else if (notification.type.equals(AppUtils.newPostNotificationType)) {
            messageTemplate = context.getResources().getString(R.string.newpostnotification);
        } else if (notification.type.equals(AppUtils.likePostNotificationType)) {
            messageTemplate = context.getResources().getString(R.string.likepostnotification);
        }else if (notification.type.equals(AppUtils.commentPostNotificationType)) {
            messageTemplate = context.getResources().getString(R.string.commentpostnotification);
        }
         else if (notification.type.equals(AppUtils.pointsNotificationType)) {
            messageTemplate = context.getResources().getString(R.string.pointsnotification);
        }else if (notification.type.equals(AppUtils.followUserNotificationType)) {
            messageTemplate = context.getResources().getString(R.string.followusernotification);
        }else if (notification.type.equals(AppUtils.checkItOutNotificationType)) {
            messageTemplate = context.getResources().getString(R.string.checkitoutnotification);
        }

        // Post owner wording: "your" when the current user wrote the post, the owner's first name
        // with 's otherwise, and " this " when the post or its author is missing.
        String ownerWord = " this ";
        if(notification.post!=null && notification.post.user !=null){
            ownerWord =  notification.post.user.id.equals(UserService.getCurrentUser().id) ? "your" : String.format("%s's", notification.post.user.first_name)  ;
        }


        // The creator reads as a bold "You" when it is the current user and as the bold first name
        // otherwise. The post description falls back to empty, and the points come from the
        // creator.
        return  messageTemplate.replace("{postDescription}", (notification.post != null && notification.post.description != null)  ? notification.post.description: "")
                .replace("{creatorUserName}",notification.creator.id.equals(UserService.getCurrentUser().id) ? "<b>You</b>" : "<b>" + notification.creator.first_name +"</b>")
                .replace("{points}", String.valueOf(notification.creator.points))
                .replace("{postCreatUser}", ownerWord );
    }

    /**
     * Value holder for the three results of buildSummary.
     */
    private class NotificationSummary {
        private String summary;
        private String message;
        private boolean read;

        public NotificationSummary(String summary, String message, boolean read) {
            this.summary = summary;
            this.message = message;
            this.read = read;
        }

        public String getMessage() {
            return message;
        }

        public boolean isRead() {
            return read;
        }

        public String getSummary() {
            return summary;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Delegates to recycleViewHolder, which makes the super call.
        recycleViewHolder((NotificationViewHolder) holder);
    }

    /**
     * Looks up each row view once per inflated row, so every bind reuses the same references.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView contactImage;
        TextView notificationText;
        TextView userNameText;
        TextView timeText;
        LinearLayout container;
        RelativeLayout imageContainer;
        ImageView typeIcon;
        public NotificationViewHolder(View itemView) {
            super(itemView);
            contactImage = (ImageView) itemView.findViewById(R.id.contact_img);
            notificationText = (TextView) itemView.findViewById(R.id.notification);
            userNameText = (TextView) itemView.findViewById(R.id.userName);
            timeText = (TextView) itemView.findViewById(R.id.notificationtime);
            container = (LinearLayout) itemView.findViewById(R.id.llcontainer);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rlImageViewContainer);
            typeIcon = (ImageView) itemView.findViewById(R.id.imgNotificationType);
        }
    }
}
