/*
 * Groups notifications that share one type and one user or post, collecting them in an
 * insertion-ordered list that starts empty.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationEntry {
    private User user;
    private Post post;
    private String type;
    private List<Notification> notifications;

    public NotificationEntry(String type, User user, Post post) {
        this.type = type;
        this.user = user;
        this.post = post;
        this.notifications = new ArrayList<>();
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void addNotification(Notification notification) {
        notifications.add(notification);
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public Post getPost() {
        return post;
    }

    /**
     * The user type shows the user's profile picture and any other type the post's thumbnail, so
     * whichever of user or post is chosen must be non-null here.
     */
    public String getImageUrl() {
        return (AppUtils.notificationUserType.equals(type)) ? user.profile_picture : post.image_thumb_url;
    }
}
