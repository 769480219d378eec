/*
 * Data model for one notification. Gson fills it from JSON using the keys in the @SerializedName
 * annotations, and Notification$$Parcelable carries it through Parcels. creator, user and post
 * start as empty objects, so they stay non-null unless something assigns null, as readNotification
 * does when it reads a -1 marker.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Notification {

    @SerializedName("creator")
    public User creator = new User();

    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public String type;

    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("user")
    public User user = new User();

    @SerializedName("user_id")
    public int user_id;

    @SerializedName("is_read")
    public int is_read;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("creator_id")
    public String creator_id;

    @SerializedName("post_id")
    public String post_id;

    @SerializedName("post")
    public Post post = new Post();

    /**
     * Returns an empty string when updated_at is null; otherwise returns whatever
     * AppUtils.getRelativeTime produces from the timestamp string.
     */
    public String getTime() {
        return updated_at != null ? AppUtils.getRelativeTime(updated_at) : "";
    }
}
