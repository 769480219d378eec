/*
 * Holds one comment as parsed by Gson from the JSON keys below and carried through parcels by its
 * Parceler wrapper. Its helpers return display values, falling back to an empty string when data
 * is missing.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Comment {

    @SerializedName("post_id")
    public int post_id;


    @SerializedName("updated_at")
    public String updated_at;


    @SerializedName("user_id")
    public int user_id;


    @SerializedName("image_url")
    public String image_url;


    @SerializedName("description")
    public String description;


    @SerializedName("created_at")
    public String created_at;


    @SerializedName("id")
    public int id;


    @SerializedName("user")
    public User user;


    @SerializedName("image_thumb_url")
    public String image_thumb_url;

    /**
     * Returns an empty string when updated_at is null, so getRelativeTime is never called with
     * null.
     */
    public String getTime() {
        if (updated_at != null)
            return AppUtils.getRelativeTime(updated_at);
        return "";
    }

    /**
     * Returns user.name as it is, which may itself be null even when user is present.
     */
    public String getUserName() {
        if (user != null)
            return user.name;
        return "";
    }

    public String getUserProfileImageUrl() {
        if (user != null)
            return user.profile_picture;
        return "";
    }
}
