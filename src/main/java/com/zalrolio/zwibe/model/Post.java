/*
 * Holds a post as parsed by Gson and wrapped by Parceler, with helpers that derive counts and
 * flags from its lists and int fields. Several helpers treat a null list as empty and return 0 or
 * false. Others compare ids with String.equals, so the user passed in must have a non-null id.
 * Activity checks compare activity_type against constants in AppUtils.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class Post
{
    @SerializedName("id")
    public int id;
    @SerializedName("image_url")
    public String image_url;
    @SerializedName("image_thumb_url")
    public String image_thumb_url;
    @SerializedName("image_medium_url")
    public String image_medium_url;
    @SerializedName("is_available")
    public int is_available;
    @SerializedName("starting_price")
    public String starting_price;
    @SerializedName("is_approved")
    public int is_approved;
    @SerializedName("is_rejected")
    public int is_rejected;
    @SerializedName("user")
    public User user;
    @SerializedName("height")
    public int height;
    @SerializedName("width")
    public int width;
    @SerializedName("activity_type")
    public String activity_type;
    @SerializedName("activity_user")
    public User activity_user;
    @SerializedName("likes_count")
    public int likes_count;
    @SerializedName("comments_count")
    public int comments_count;
    @SerializedName("shares_count")
    public int shares_count;
    @SerializedName("description")
    public String description;
    @SerializedName("wishlist_count")
    public int wishlist_count;
    @SerializedName("check_it_out_count")
    public int check_it_out_count;
    @SerializedName("thumb_width")
    public int thumb_width;
    @SerializedName("thumb_height")
    public int thumb_height;
    @SerializedName("medium_width")
    public int medium_width;
    @SerializedName("medium_height")
    public int medium_height;
    @SerializedName("tag_list")
    public List<String> tag_list;
    @SerializedName("comments")
    public List<Comment> comments;
    @SerializedName("likes_users")
    public List<User> likes_users;
    @SerializedName("wishlist_users")
    public List<User> wishlist_users;

    @SerializedName("enable_buy")
    public int enable_buy;

    /**
     * Counts liked users whose id is a key of friendsMap. Duplicates are not removed: likes ids
     * "1","2","2" with friends {"2"} give 2.
     */
    public int getCommonLikeFriendCount(Map<String,String> friendsMap){
        int count =0;
        if(this.likes_users==null){
            return count;
        }
        for(User user:this.likes_users){
            if(friendsMap.containsKey(user.id)){
                count++;
            }
        }
        return count;
    }

    /**
     * Counts each commenting friend once, however many comments they left. With comments by "7",
     * "7" and "9" and friends {"7"}, the result is 1.
     */
    public int getCommonCommentedFriendCount(Map<String,String> friendsMap){
        int count =0;
        if(this.comments==null){
            return count;
        }
        // distinct ids of the users who commented
        Map<String,String> commenterIds = new HashMap<>();
        for(Comment comment:this.comments){
            if(!commenterIds.containsKey(comment.user.id)) {
                commenterIds.put(comment.user.id, comment.user.id);
            }
        }
        // Only keys are checked, so the values stored in both maps never affect the count.
        for(String commenterId : commenterIds.keySet()){
            if(friendsMap.containsKey(commenterId)){
                count++;
            }
        }
        return count;
    }



    /**
     * Joins tags with a bare comma and no spaces, and returns "" for a null list. For example,
     * ["red","blue"] gives "red,blue". The separator depends on the builder's length, so a leading
     * empty tag adds no comma: ["","x"] gives "x".
     */
    public String getTagsAsString(){
        if(this.tag_list==null){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(String tag : this.tag_list){
            if(stringBuilder.length()>0){
                stringBuilder.append(',');
            }
            stringBuilder.append(tag);
        }
    return stringBuilder.toString();
    }


    /**
     * Returns true at the first wishlist user whose id equals currentUser.id, and false for a null
     * list.
     */
    public boolean has_user_added_wishlist(User currentUser){
        if(wishlist_users == null){
            return false;
        }
        for(User user: wishlist_users){
            if(currentUser.id.equals(user.id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Works the same way as the wishlist check, but over likes_users.
     */
    public boolean has_user_liked_post(User currentUser){
        if(likes_users == null){
            return false;
        }
        for(User user: likes_users){
            if(currentUser.id.equals(user.id)){
                return true;
            }
        }
        return false;
    }


    public boolean isLikeActivity(){
        // The null check comes first, so a post with no activity_type simply returns false.
        return activity_type !=null && activity_type.equals(AppUtils.likePostNotificationType);
    }


    public boolean isNewPostActivity(){
        return activity_type !=null && activity_type.equals(AppUtils.newPostNotificationType);
    }

    public boolean isCommentedActivity(){
        return activity_type !=null && activity_type.equals(AppUtils.commentPostNotificationType);
    }

    /**
     * Only the value 1 counts as enabled; 0, 2 or any other value returns false.
     */
    public boolean isBuyEnabled(){
        return this.enable_buy == 1;
    }

    /**
     * Both int flags must be exactly 1.
     */
    public boolean isBuyableAndAvailable(){
        return this.enable_buy ==1 && this.is_available == 1;
    }

    /**
     * Checks activity_user, not user. A post whose own user has this id but whose activity_user is
     * null returns false.
     */
    public boolean isZwibeUserPost(){
        return this.activity_user != null && this.activity_user.id.equals("315");
    }

    public boolean isCheckItOutActivity(){
        // Like the other activity checks, this returns false when activity_type is null.
        return activity_type !=null && activity_type.equals(AppUtils.checkItOutNotificationType);
    }

}
