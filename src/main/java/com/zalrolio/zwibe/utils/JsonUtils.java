/*
 * Converts models to and from JSON text through the Gson that ZwibeApplication holds, fetched
 * again on each call, so every conversion shares its settings. Several methods are aliases of
 * others. The list methods pass a TypeToken so Gson knows the element type. getString reads one
 * field from an org.json JSONObject.
 */
package com.zalrolio.zwibe.utils;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.Campaign;
import com.zalrolio.zwibe.model.NameValuePair;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.SwipeCard;
import com.zalrolio.zwibe.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversions over the app's Gson. An empty string parses to null.
 */
public class JsonUtils {

    private static Gson gson() {
        return ZwibeApplication.getInstance().getGson();
    }

    public static String toJson(Object object) {
        return gson().toJson(object);
    }

    public static String userToJson(User user) {
        return toJson(user);
    }

    public static User parseUser(String json) {
        return gson().fromJson(json, User.class);
    }

    public static User jsonToUser(String json) {
        return parseUser(json);
    }

    public static String usersToJson(List<User> users) {
        // The anonymous TypeToken subclass keeps List<User> past erasure, so the elements are
        // written and read as User.
        return gson().toJson(users, new TypeToken<List<User>>() {
        }.getType());
    }

    public static List<User> jsonToUsers(String json) {
        return gson().fromJson(json, new TypeToken<List<User>>() {
        }.getType());
    }

    public static SwipeCard parseSwipeCard(String json) {
        return gson().fromJson(json, SwipeCard.class);
    }

    public static Campaign parseCampaign(String json) {
        return gson().fromJson(json, Campaign.class);
    }

    public static Post parsePost(String json) {
        return gson().fromJson(json, Post.class);
    }

    public static String nameValueListToJson(List<NameValuePair> pairs) {
        return gson().toJson(pairs, new TypeToken<List<NameValuePair>>() {
        }.getType());
    }

    /**
     * Never null: empty text gives an empty list.
     */
    public static List<NameValuePair> parseNameValueList(String json) {
        List<NameValuePair> pairs = gson().fromJson(json, new TypeToken<List<NameValuePair>>() {
        }.getType());
        // Gson gives null for empty input; that is turned into a new list the caller can add to.
        return pairs != null ? pairs : new ArrayList<NameValuePair>();
    }

    /**
     * The string under key, or null when the key is missing or JSON null.
     */
    public static String getString(JSONObject json, String key) {
        // optString alone would give an empty string for a missing key instead of null.
        return json.isNull(key) ? null : json.optString(key);
    }
}
