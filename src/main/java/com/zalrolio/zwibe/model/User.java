/*
 * Holds one user's profile, posts and follow relationships, with Gson key names for JSON and a
 * Parceler annotation for Android parcels. Category and interest lists can be exchanged as single
 * comma-joined strings. Following and followers are kept in step across two users: adding or
 * removing a followed user also updates that user's followers list with a small copy of this user
 * built by clone.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class User {
    @SerializedName("updated_time")
    public String updated_time;
    @SerializedName("accountkit_id")
    public String accountkit_id;
    @SerializedName("gender")
    public String gender;
    @SerializedName("login_type")
    public String login_type;
    @SerializedName("timezone")
    public String timezone;
    /**
     * The Java name differs from the JSON key auth_token. Gson goes by the annotation, while the
     * parcel code reads and writes the field directly.
     */
    @SerializedName("auth_token")
    public String authToken;
    @SerializedName("link")
    public String link;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("user_given_phone_number")
    public String user_given_phone_number;
    @SerializedName("locale")
    public String locale;
    @SerializedName("posts")
    public List<Post> posts;
    @SerializedName("points")
    public int points;
    @SerializedName("user_given_address_line_one")
    public String user_given_address_line_one;
    /**
     * Without an annotation Gson uses the field name itself, which already matches the key.
     */
    public String age_range;
    @SerializedName("user_given_city")
    public String user_given_city;
    @SerializedName("user_given_address_line_two")
    public String user_given_address_line_two;
    @SerializedName("user_given_pincode")
    public String user_given_pincode;
    @SerializedName("is_new_user")
    public int is_new_user;
    @SerializedName("user_type")
    public String user_type;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("posts_count")
    public int postsCount;
    @SerializedName("category_list")
    public List<String> categoryList;
    @SerializedName("id")
    public String id;
    @SerializedName("first_name")
    public String first_name;
    @SerializedName("email")
    public String email;
    /**
     * Starts as an empty list for a user built with new, but can still become null, for example
     * when read from a parcel that recorded -1. The methods below therefore guard against null.
     */
    @SerializedName("interest_list")
    public List<String> interestList = new ArrayList<>();

    @SerializedName("coupon_code")
    public String coupon_code;

    @SerializedName("verified")
    public boolean verified;

    @SerializedName("last_name")
    public String last_name;

    @SerializedName("profile_picture_medium_url")
    public String profile_picture_medium_url;

    @SerializedName("profile_picture")
    public String profile_picture;

    @SerializedName("facebook_id")
    public String facebook_id;

    @SerializedName("cashback")
    public int cashback;

    @SerializedName("followers")
    public List<User> followers = new ArrayList<>();

    @SerializedName("user_given_email")
    public String user_given_email;

    @SerializedName("user_given_name")
    public String user_given_name;

    @SerializedName("name")
    public String name;

    @SerializedName("acckit_phone_number")
    public String acckit_phone_number;

    @SerializedName("following")
    public List<User> following = new ArrayList<>();

    /**
     * Joins categories with commas, adding the separator only before the second and later items. A
     * null list and an empty list both give "", and [a, b] gives "a,b".
     */
    public String getCategoriesAsString() {
        if (categoryList == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String s : categoryList) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(s);
            }
            return builder.toString();
        }
    }

    /**
     * Replaces the list with a new one built by splitting on commas, and null or empty input gives
     * an empty list, never null. String.split drops trailing empty items, so "a,b," gives [a, b],
     * and a category that contained a comma comes back as two.
     */
    public void setCategoryList(String categoryList) {
        this.categoryList = new ArrayList<>();
        if (categoryList != null && !categoryList.isEmpty()) {
            Collections.addAll(this.categoryList, categoryList.split(","));
        }
    }

    /**
     * Uses the same joining rule as getCategoriesAsString, applied to interests.
     */
    public String getInterestsAsString() {
        if (interestList == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String s : interestList) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(s);
            }
            return builder.toString();
        }
    }

    /**
     * Uses the same splitting rule as setCategoryList, so the result is always a fresh non-null
     * list.
     */
    public void setInterestList(String interestList) {
        this.interestList = new ArrayList<>();
        if (interestList != null && !interestList.isEmpty()) {
            Collections.addAll(this.interestList, interestList.split(","));
        }
    }

    public boolean hasCategories() {
        return categoryList != null && categoryList.size() > 0;
    }

    public boolean hasInterests() {
        return interestList != null && interestList.size() > 0;
    }




    public String getId() {
        return id;
    }

    /**
     * Maps each followed user's id to their first name, leaving out the user whose id is "315". As
     * a side effect, a null following list is replaced by an empty one. When two followed users
     * share an id, the later one's name wins.
     */
    public Map<String,String> getUserFriendsMap(){

        Map<String,String> usersMap =new HashMap<>();
        if(following == null){
            following = new ArrayList<>();
        }
        for (User followed:following ) {
            if(!followed.id.equals("315")){
                usersMap.put(followed.id,followed.first_name);
            }

        }
        return usersMap;
    }

    /**
     * Compares by id only, so a copy made by clone matches the original. A null following list
     * gives false.
     */
    public boolean isFollowingUser(User user) {
        if(following != null) {
            for (User followed : following) {
                if (followed.id.equals(user.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends the user to this following list and adds a clone of this user to that user's
     * followers. There is no duplicate check, so calling it twice for the same user adds two
     * entries on each side.
     */
    public void addToFollowingUsers(User user) {
        if(following == null){
            following = new ArrayList<>();
        }
        following.add(user);
        user.addToFollowerUsers(clone());
    }

    private void addToFollowerUsers(User user) {
        if(followers == null){
            followers = new ArrayList<>();
        }
        followers.add(user);
    }

    /**
     * Removes the first followed entry whose id equals the given user's, comparing with
     * Objects.equals so that two null ids match. Only after that does it remove this user from the
     * other user's followers, so if no entry matches, neither list changes.
     */
    public void removeFromFollowingUsers(User user) {
        if(following == null){
            following = new ArrayList<>();
        }
        for (int i =0; i < following.size(); i ++) {
            if (Objects.equals(following.get(i).id, user.id)) {
                following.remove(i);
                user.removeFromFollowerUsers(clone());
                return;
            }
        }
    }

    /**
     * Removes only the first follower with a matching id. The caller passes a clone, so matching
     * has to go by id rather than object identity.
     */
    private void removeFromFollowerUsers(User user) {
        if(followers == null){
            followers = new ArrayList<>();
        }
        for (int i =0; i < followers.size(); i ++) {
            if (Objects.equals(followers.get(i).id, user.id)) {
                followers.remove(i);
                return;
            }
        }
    }

    /**
     * Builds a partial copy holding only id, name and profile_picture. All other fields keep their
     * declared defaults: posts is null, while interestList, followers and following are new empty
     * lists. It does not call Object.clone, so User does not need Cloneable.
     */
    @Override
    public User clone() {
        User user = new User();
        user.id = id;
        user.name = name;
        user.profile_picture = profile_picture;
        return user;
    }
}
