/*
 * Process-wide static fields that let screens share the current image URI, loading and refresh
 * flags, home feed lists, the current post and products without passing them around. Nothing here
 * synchronizes access except the Hashtable. Values last only as long as the process.
 */
package com.zalrolio.zwibe.service;

import android.net.Uri;

import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.Product;
import com.zalrolio.zwibe.model.User;

import java.util.Hashtable;
import java.util.List;

public class SharedData {
    public static Uri imageUri;
    public static boolean isDataLoaded = false;
    public static boolean isRefreshing = false;
    /**
     * Hashtable synchronizes each single get and put, but sequences of calls are not atomic.
     */
    public static Hashtable<String, String> cache = new Hashtable<String, String>();
    public static List<Post> posts;
    public static List<User> likedUsers;
    public static List<User> skippedUsers;
    public static Post currentPost;
    public static List<Product> products;

    /**
     * Replaces the three home lists together by reference, so later changes the caller makes to
     * these lists are seen through SharedData.
     */
    public static void setHomeData(List<Post> posts, List<User> likedUsers, List<User> skippedUsers) {
        SharedData.posts = posts;
        SharedData.likedUsers = likedUsers;
        SharedData.skippedUsers = skippedUsers;
    }
}
