/*
 * Turns server or Facebook JSON into User objects with the application's shared Gson instance.
 * parseUser and parseFacebookUser log any failure and return null instead of throwing, while
 * parseFollowers does not catch. Facebook data is reshaped before mapping, so its id and age range
 * land in facebook_id and age_range.
 */
package com.zalrolio.zwibe.model;

import android.util.Log;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserParser {

    public static User parseFollowers(User user, JSONArray followers) {
        User[] users = ZwibeApplication.getInstance().getGson().fromJson(followers.toString(),
                User[].class);

        ArrayList<User> usersList = new ArrayList<>();
        for (User item : users) {
            // Each follower's JSON id is moved to facebook_id and id is cleared to null.
            item.facebook_id = item.id;
            item.id = null;
            usersList.add(item);
        }
        user.followers = usersList;
        return user;
    }

    public static User parseUser(JsonObject jsonObject) {
        User user = null;
        try {
            user = ZwibeApplication.getInstance().getGson().fromJson(jsonObject.toString(), User.class);
        } catch (Exception e) {
            Log.e("Test123", e.getMessage(), e);
        }

        return user;
    }

    public static User parseFacebookUser(JSONObject result) {
        User user = null;
        try {
            String ageRange = JsonUtils.getString(result, "age_range");
            String facebookId = JsonUtils.getString(result, "id");
            // Both keys are read out and then removed so Gson maps only the remaining fields; the
            // saved values are assigned below.
            result.remove("age_range");
            result.remove("id");
            user = ZwibeApplication.getInstance().getGson().fromJson(result.toString(), User.class);
            user.profile_picture = "https://graph.facebook.com/v2.4/" + facebookId + "/picture";
            user.login_type = AppPrefs.LoginType.FACEBOOK.toString();
            user.age_range = ageRange;
            user.facebook_id = facebookId;
        } catch (Exception e) {
            Log.e("test123", e.getMessage(), e);
            user = null;
        }

        return user;
    }
}
