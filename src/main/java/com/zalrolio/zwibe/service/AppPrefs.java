/*
 * Static wrapper around a key-value preference store. Every method creates a new AppPreferences
 * and reads or writes one or more fixed keys. The user, campaign, notification post, swipe cards
 * and heartbeat config are stored as JSON strings through JsonUtils and parsed back when read. An
 * empty string marks "nothing stored", and the getters turn it into a default object or null. The
 * swipe card list works as a stack: addSwipeCard inserts at index 0 and removeTopSwipeCard drops
 * index 0. resetTutorialFlags is the one bulk operation: it wipes every key except the three it
 * reads first.
 */
package com.zalrolio.zwibe.service;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.AppPreferences;
import com.zalrolio.zwibe.model.Campaign;
import com.zalrolio.zwibe.model.NameValuePair;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.SwipeCard;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs {
    public static boolean isInitialized = false;

    /**
     * The login checks compare against these constants' toString() text, so renaming a constant
     * changes which stored login-type strings match.
     */
    public enum LoginType {
        NONE, ZWIBE, GOOGLE, FACEBOOK, FB_ACCOUNTKIT
    }

    /**
     * True only for a non-empty token and a loginType exactly equal to "FACEBOOK"; the match is
     * case-sensitive. A null loginType gives false because equals is called on the constant side.
     */
    public static boolean isFacebookLogin(String authToken, String loginType) {
        return (authToken != null &&!authToken.isEmpty() && LoginType.FACEBOOK.toString().equals(loginType));
    }

    public static boolean isAccountKitLogin(String authToken, String loginType) {
        return (authToken != null && !authToken.isEmpty() && LoginType.FB_ACCOUNTKIT.toString().equals(loginType));
    }

    /**
     * The stored value is a view resource id, so it means something only to a build whose R gives
     * the same button that id.
     */
    public static void setHomeTab(int tabbtnId) {
        new AppPreferences().putInt("save_home_tab", tabbtnId);
    }

    public static int getHomeTab() {

        // Falls back to the relevance button when no tab has been saved.
        return new AppPreferences().getInt("save_home_tab", R.id.btnRelevance);
    }

    public static void incrementAppOpenCount() {
        AppPreferences prefs = new AppPreferences();
        // A missing counter reads as 0, so the first app open stores 1.
        int count = prefs.getInt("app_open_counter", 0);
        count++;
        prefs.putInt("app_open_counter", count);
    }

    public static void incrementWalletOpenCount() {
        AppPreferences prefs = new AppPreferences();
        // Works the same way as the app-open counter, under its own key.
        int count = prefs.getInt("wallet_open_counter", 0);
        count++;
        prefs.putInt("wallet_open_counter", count);
    }

    /**
     * The time the optional upgrade prompt was last shown, under its own key so that it does not
     * disturb the tag refresh time.
     */
    public static void setUpgradePromptShownDate(long date) {
        new AppPreferences().putLong("upgrade_prompt_shown_date", date);
    }

    /**
     * Reads the upgrade prompt time. Returns 0 when never set.
     */
    public static long getUpgradePromptShownDate() {
        return new AppPreferences().getLong("upgrade_prompt_shown_date", 0);
    }

    /**
     * Replaces the whole stored list; it does not append to it.
     */
    public static void setNotificationList(ArrayList<String> notifications) {
        AppPreferences prefs = new AppPreferences();
        prefs.putStringList("notification_list", notifications);
    }

    public static void setSendHeartbeat(boolean sendHeartbeat) {
        new AppPreferences().putBoolean("send_heartbeat", sendHeartbeat);
    }

    /**
     * Package-private; the list is written as one JSON string and read back by getHeartbeatConfig.
     */
    static void setHeartbeatConfig(List<NameValuePair> config) {

        AppPreferences prefs = new AppPreferences();
        String heartbeatString = JsonUtils.nameValueListToJson(config);
        prefs.putString("heartbeat_config", heartbeatString);
    }

    static void setLastHeartbeatTime(long time) {
        AppPreferences prefs = new AppPreferences();
        prefs.putLong("last_heartbeat_time", time);
    }

    public static ArrayList<String> getNotificationList() {

        AppPreferences prefs = new AppPreferences();
        return prefs.getStringList("notification_list");
    }

    public static boolean getSendHeartbeat() {

        AppPreferences prefs = new AppPreferences();
        // Defaults to false, so heartbeats stay off until a value has been saved.
        return prefs.getBoolean("send_heartbeat", false);
    }

    public static List<NameValuePair> getHeartbeatConfig() {

        AppPreferences prefs = new AppPreferences();
        String heartbeatString = prefs.getString("heartbeat_config");
        // A missing config becomes the JSON empty array, so the parser sees "[]" rather than null.
        if (heartbeatString == null) {
            heartbeatString = "[]";
        }
        return JsonUtils.parseNameValueList(heartbeatString);
    }

    public static long getLastHeartbeatTime() {

        AppPreferences prefs = new AppPreferences();
        // -1 means no heartbeat time was ever recorded, which keeps it apart from a real timestamp
        // of 0.
        return prefs.getLong("last_heartbeat_time", -1);
    }


    /**
     * Pops the newest card, because addSwipeCard inserts at index 0. Example: [c, b, a] is stored
     * back as [b, a]; [a] becomes empty, and then the key is removed instead of saving an empty
     * list. Calling size() on the result relies on getStringList returning a list, not null, when
     * the key is missing.
     */
    public static void removeTopSwipeCard() {
        ArrayList<String> cardids = getSwipeCardList();
        AppPreferences prefs = new AppPreferences();
        if (cardids.size() > 0)
            cardids.remove(0);
        if (cardids.size() > 0)
            prefs.putStringList("swipecard_list", cardids);
        else
            prefs.remove("swipecard_list");
    }

    public static ArrayList<String> getSwipeCardList() {
        AppPreferences prefs = new AppPreferences();
        return prefs.getStringList("swipecard_list");
    }

    public static void addSwipeCard(SwipeCard card) {
        ArrayList<String> cardids = getSwipeCardList();

        AppPreferences prefs = new AppPreferences();
        String cardjson = "";
        // A null card still takes a slot, stored as an empty string, so the list length always
        // grows by one.
        if (card != null)
            cardjson = JsonUtils.toJson(card);
        cardids.add(0, cardjson);
        prefs.putStringList("swipecard_list", cardids);
    }

    /**
     * Passing null writes an empty string, which getUser reads as "no user". The separate id and
     * token keys are left alone in that case.
     */
    public static void setUser(User user) {

        AppPreferences prefs = new AppPreferences();
        if (user != null)
            prefs.putString("user_json", JsonUtils.toJson(user));
        else
            prefs.putString("user_json", "");
        // The id and token that session restore falls back to; kept when a later save has no token.
        if (user != null && user.authToken != null) {
            prefs.putString("id", user.id);
            prefs.putString("auth_token", user.authToken);
        }
    }

    public static User getUser() {
        AppPreferences prefs = new AppPreferences();
        User user = new User();
        String userjson = prefs.getString("user_json");
        // Both null and empty JSON keep the freshly built default User, so this method never
        // returns null in the nothing-stored case.
        if (userjson != null && userjson.length() > 0){

            user = JsonUtils.parseUser(userjson);
        }
        return user;
    }

    /**
     * Mirrors setUser: null is saved as an empty string, which getCampaign treats as absent.
     */
    public static void setCampaign(Campaign campaign) {

        AppPreferences prefs = new AppPreferences();
        if (campaign != null)
            prefs.putString("campaign_json", JsonUtils.toJson(campaign));
        else
            prefs.putString("campaign_json", "");
    }

    public static Campaign getCampaign() {
        AppPreferences prefs = new AppPreferences();

        String campjson = prefs.getString("campaign_json");
        Campaign campaign = new Campaign();

        // Missing or empty JSON returns a new default Campaign instead of null.
        if (campjson != null && campjson.length() > 0) {
            campaign = JsonUtils.parseCampaign(campjson);
        }

        return campaign;
    }

    /**
     * Reads the key that setUser writes only when the user has a token. The value outlives
     * setUser(null) and is removed by resetTutorialFlags.
     */
    public static String getAuthToken() {

        AppPreferences prefs = new AppPreferences();
        return prefs.getString("auth_token");
    }

    public static String getUserId() {
        AppPreferences prefs = new AppPreferences();
        return prefs.getString("id");
    }

    /**
     * These three values are read before clear wipes every preference, then written back. Any
     * other key that must survive has to be read here, before the clear.
     */
    public static void resetTutorialFlags() {
        AppPreferences prefs = new AppPreferences();
        boolean isTutorialSeen = prefs.getBoolean("is_tutorial_seen", false);
        boolean isNewTutorialSeen = prefs.getBoolean("is_new_tutorial_seen", false);
        int openCount = prefs.getInt("app_open_counter", 0);

        // Removes every key, including the user, token, swipe cards and notification data. Only
        // the three values read above are written back.
        prefs.clear();
        prefs.putBoolean("is_tutorial_seen", isTutorialSeen);
        prefs.putBoolean("is_new_tutorial_seen", isNewTutorialSeen);
        prefs.putInt("app_open_counter", openCount);
    }

    /**
     * Defaults to 0 when never set, which makes BackgroundService treat the tags as stale and
     * refresh them.
     */
    static long getTagsLastUpdated() {

        AppPreferences prefs = new AppPreferences();
        return prefs.getLong("tags_last_updated_date", 0);
    }

    public static void setTagsLastUpdated(long tagsLastUpdatedDate) {

        AppPreferences prefs = new AppPreferences();
        prefs.putLong("tags_last_updated_date", tagsLastUpdatedDate);
    }

    public static int getNotificationPostId() {
        AppPreferences prefs = new AppPreferences();
        // -1 is also what clearNotificationPost writes, so a cleared post and a never-set post
        // look the same.
        return prefs.getInt("notification_post_id", -1);
    }

    public static String getNotificationPostKey() {
        return new AppPreferences().getString("notification_post_key");
    }

    /**
     * Returns null when nothing is stored or the post was cleared (empty JSON); unlike getUser, it
     * builds no default object.
     */
    public static Post getNotificationPost() {
        String postjson = new AppPreferences().getString("notification_post_json");
        Post post = null;
        if (postjson != null && postjson.length() > 0)
            post = JsonUtils.parsePost(postjson);
        return post;
    }

    /**
     * All three notification keys are written together, so the id, key and JSON always come from
     * the same call. A null post is stored as an empty string.
     */
    public static void setNotificationPost(int postId, String key, Post post) {
        AppPreferences prefs = new AppPreferences();
        prefs.putInt("notification_post_id", postId);
        prefs.putString("notification_post_key", key);
        String postjson = "";
        if (post != null)
            postjson = JsonUtils.toJson(post);
        prefs.putString("notification_post_json", postjson);
    }

    public static void clearNotification() {
        clearNotificationPost();
        // Stores an empty list rather than removing the key.
        setNotificationList(new ArrayList<String>());
    }

    public static void clearNotificationPost() {
        setNotificationPost(-1, "", null);
    }


    public static String getReferrerCode() {

        return new AppPreferences().getString("referrer_code");
    }

    public static void setReferrerCode(String referrerCode) {
        new AppPreferences().putString("referrer_code", referrerCode);

    }

    public static void setUserPhoneNumber(String phoneNumber) {

        new AppPreferences().putString("user_given_phone_number", phoneNumber);
    }

    public static String getUserPhoneNumber() {

        return new AppPreferences().getString("user_given_phone_number");
    }

    public static void setCleverTapSubscribed(boolean onOff) {
        new AppPreferences().putBoolean("clever_tap_push_notification_subscribed", onOff);
    }

    public static boolean isCleverTapSubscribed() {
        return new AppPreferences().getBoolean("clever_tap_push_notification_subscribed", false);
    }

    public static void setNewUser(boolean newUser) {
        new AppPreferences().putBoolean("is_new_user", newUser);
    }

    public static boolean isNewUser() {
        // Defaults to false when the flag was never written.
        return new AppPreferences().getBoolean("is_new_user", false);
    }

}
