/*
 * Builds the URL strings for every backend call the app makes, using String.format to join a host,
 * "/api/", a version and a resource path. Builders scoped to a user take a User and read user.id.
 * The others take raw ids, which can be ints or Strings. The two image builders use the image host
 * with no version, and the shortener builder has its own default host. No state is kept: each call
 * reads the system property again, so setting it at run time affects every URL built afterwards.
 */
package com.zalrolio.zwibe.service;

import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.User;

public class ApiUrls {
    /**
     * All API endpoints depend on these three; changing the version here moves every endpoint at
     * once. The system property "zwibe.backend.url", when set, replaces both hosts and the
     * shortener's.
     */
    private static String getBaseUrl(){ return System.getProperty("zwibe.backend.url", "https://api.shop.example"); }
    /**
     * Private, and called only by interestImageUrl and inviteImageUrl. Neither of those adds
     * "/api/" or a version.
     */
    private static String getDisFileImageHostUrl(){ return System.getProperty("zwibe.backend.url", "http://cdn.shop.example"); }
    /**
     * Inserted after "/api/" by every API builder. For example, returning "v2" turns
     * "<base>/api/v1/users" into "<base>/api/v2/users".
     */
    private static String getApiVersion(){ return "v1"; }

    public static String usersUrl(){
        return String.format("%s/api/%s/users", getBaseUrl(), getApiVersion());
    }

    /**
     * %s renders a null user_id as the text "null", giving "<base>/api/v1/users/null" rather than
     * an exception. The User-taking builders instead throw NullPointerException when user is null,
     * because they read user.id.
     */
    public static String userUrl(String user_id) {
        return String.format("%s/api/%s/users/%s", getBaseUrl(), getApiVersion(), user_id);
    }

    public static String followUrl(String user_id){
        return String.format("%s/api/%s/users/%s/follow", getBaseUrl(), getApiVersion(), user_id);
    }

    public static String unfollowUrl(String user_id){
        return String.format("%s/api/%s/users/%s/unfollow", getBaseUrl(), getApiVersion(), user_id);
    }

    /**
     * post_id is an int and is formatted in decimal. For example, user id 7 and post 42 give
     * "<base>/api/v1/users/7/posts/42".
     */
    public static String userPostUrl(User user, int post_id){
        return String.format("%s/api/%s/users/%s/posts/%s", getBaseUrl(), getApiVersion(), user.id, post_id);
    }

    public static String userPostsUrl(User user) {
        return String.format("%s/api/%s/users/%s/posts", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String postUrl(int postId) {
        return String.format("%s/api/%s/posts/%s", getBaseUrl(), getApiVersion(), postId);
    }

    /**
     * updatePrice is placed after "update_price=" exactly as passed. For example, post 42 and
     * "true" give ".../posts/42/products?update_price=true", and a null gives "update_price=null".
     */
    public static String postProductsUrl(int postId, String updatePrice) {
        return String.format("%s/api/%s/posts/%s/products?update_price=%s", getBaseUrl(), getApiVersion(), postId, updatePrice);
    }

    public static String interestsUrl(User user) {
        return String.format("%s/api/%s/users/%s/interests", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String interestListUrl() {return String.format("%s/api/%s/interests", getBaseUrl(), getApiVersion());}

    /**
     * For example, imageName "sports" gives "<image host>/assets/interests/sports.jpg?1.0.54". The
     * trailing query is the same fixed literal that DeviceInfo.getAppVersion returns, not a
     * parameter.
     */
    public static String interestImageUrl(String imageName) {return String.format("%s/assets/interests/%s.jpg?%s", getDisFileImageHostUrl(), imageName, "1.0.54");}

    /**
     * Falls back to a third default host but honours the same override property. longAffiliateUrl
     * is appended after "url=" by plain concatenation, with no encoding applied here.
     */
    public static String flipkartShortenUrl(String longAffiliateUrl) {
        return System.getProperty("zwibe.backend.url", "https://affiliate.flipkart.com") + "/a_url_shorten?url="+longAffiliateUrl;
    }

    /**
     * Not scoped to a user: this builder, trendingUrl, interestListUrl, tagsUrl and
     * userInstallsUrl take no arguments and sit directly under the version.
     */
    public static String searchUrl() {
        return String.format("%s/api/%s/search", getBaseUrl(), getApiVersion());
    }

    public static String trendingUrl() {
        return String.format("%s/api/%s/trending", getBaseUrl(), getApiVersion());
    }

    public static String timelineUrl(User user) {
        return String.format("%s/api/%s/users/%s/timeline", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String addressesUrl(User user) {
        return String.format("%s/api/%s/users/%s/addresses", getBaseUrl(), getApiVersion(), user.id);
    }

    /**
     * Builds exactly the same string as addressesUrl, so changing one path leaves the other
     * unchanged.
     */
    public static String addressListUrl(User user) {
        return String.format("%s/api/%s/users/%s/addresses", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String addressUrl(User user, int address_id) {
        return String.format("%s/api/%s/users/%s/addresses/%s", getBaseUrl(), getApiVersion(), user.id, address_id);
    }

    /**
     * Deletion is expressed as a trailing "/delete" segment on the resource path. deleteCommentUrl
     * follows the same pattern, and removeWishlistUrl does the same with "/remove".
     */
    public static String deleteAddressUrl(User user, int address_id) {
        return String.format("%s/api/%s/users/%s/addresses/%s/delete", getBaseUrl(), getApiVersion(), user.id, address_id);
    }

    public static String ordersUrl(User user) {
        return String.format("%s/api/%s/users/%s/orders", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String orderUrl(User user, int orderId) { return String.format("%s/api/%s/users/%s/orders/%s", getBaseUrl(), getApiVersion(), user.id, orderId); }

    public static String followersUrl(String user_id){
        return String.format("%s/api/%s/users/%s/followers", getBaseUrl(), getApiVersion(), user_id);
    }

    public static String likeUrl(Post post){
        return String.format("%s/api/%s/posts/%s/like", getBaseUrl(), getApiVersion(), post.id);
    }

    public static String unlikeUrl(Post post) {
        return String.format("%s/api/%s/posts/%s/unlike", getBaseUrl(), getApiVersion(), post.id);
    }

    public static String commentsUrl(int postId) {
        return String.format("%s/api/%s/posts/%s/comments", getBaseUrl(), getApiVersion(), postId);
    }

    public static String deleteCommentUrl(User user, int postId, int commentId){
        return String.format("%s/api/%s/users/%s/posts/%s/comments/%s/delete", getBaseUrl(), getApiVersion(), user.id, postId, commentId);
    }

    public static String shareUrl(Post post){
        return String.format("%s/api/%s/posts/%s/share", getBaseUrl(), getApiVersion(), post.id);
    }

    public static String viewCounterUrl(int postId) {
        return String.format("%s/api/%s/posts/%s/view_counter", getBaseUrl(), getApiVersion(), postId);
    }

    public static String wishlistUrl(Post post){
        return String.format("%s/api/%s/posts/%s/wishlist", getBaseUrl(), getApiVersion(), post.id);
    }

    public static String removeWishlistUrl(User user, int postId){
        return String.format("%s/api/%s/users/%s/wishlist/%s/remove", getBaseUrl(), getApiVersion(), user.id, postId);
    }

    public static String userWishlistUrl(User user){
        return String.format("%s/api/%s/users/%s/wishlist", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String checkItOutUrl(int postId) {
        return String.format("%s/api/%s/posts/%s/check_it_out", getBaseUrl(), getApiVersion(), postId);
    }

    public static String relatedPostsUrl(int postId) {
        return String.format("%s/api/%s/posts/%s/related_posts", getBaseUrl(), getApiVersion(), postId);
    }

    public static String onlineStoreVisitUrl(User user) {
        return String.format("%s/api/%s/users/%s/online_store_visit", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String claimsUrl(User user) {
        return String.format("%s/api/%s/users/%s/claims", getBaseUrl(), getApiVersion(), user.id);
    }

    /**
     * Order state changes append a state word to the order path. For example, user 7 and order 3
     * give ".../users/7/orders/3/returned", and cancelOrderUrl gives ".../cancelled".
     */
    public static String returnOrderUrl(User user, int orderId) { return String.format("%s/api/%s/users/%s/orders/%s/returned", getBaseUrl(), getApiVersion(), user.id, orderId); }

    public static String cancelOrderUrl(User user, int orderId) { return String.format("%s/api/%s/users/%s/orders/%s/cancelled", getBaseUrl(), getApiVersion(), user.id, orderId); }

    public static String profilePictureUrl(String userId) { return String.format("%s/api/%s/users/%s/profile_picture", getBaseUrl(), getApiVersion(), userId); }

    public static String notificationsUrl(User user) { return String.format("%s/api/%s/users/%s/notifications", getBaseUrl(), getApiVersion(), user.id); }

    public static String clickedPushUrl(User user) { return String.format("%s/api/%s/users/%s/clicked_push_notifications", getBaseUrl(), getApiVersion(), user.id); }

    public static String activitiesUrl(User user) { return String.format("%s/api/%s/users/%s/activities", getBaseUrl(), getApiVersion(), user.id); }

    public static String couponUrl(User user) { return String.format("%s/api/%s/users/%s/accept_coupon_code", getBaseUrl(), getApiVersion(), user.id); }

    public static String givenDetailsUrl(User user) { return String.format("%s/api/%s/users/%s/user_given_details", getBaseUrl(), getApiVersion(), user.id); }

    /**
     * Uses the same image host and fixed query as interestImageUrl, but with a fixed file name, so
     * it takes no arguments.
     */
    public static String inviteImageUrl() { return String.format("%s/assets/creatives/inviteFriends.jpeg?%s", getDisFileImageHostUrl(), "1.0.54"); }

    public static String inviteMessageUrl(User user) { return String.format("%s/api/%s/users/%s/invite_message", getBaseUrl(), getApiVersion(), user.id); }

    public static String tasteUrl(User user) { return String.format("%s/api/%s/users/%s/my_taste", getBaseUrl(), getApiVersion(), user.id); }

    public static String accountKitSignupUrl(String user_id) { return String.format("%s/api/%s/users/%s/update_accountkit_signup", getBaseUrl(), getApiVersion(), user_id); }

    /**
     * Sits under "/users/" but carries no user id, unlike accountKitSignupUrl above it.
     */
    public static String accountKitStatusUrl() { return String.format("%s/api/%s/users/accountkit_status", getBaseUrl(), getApiVersion()); }

    public static String tagLookupUrl(User user){
        return String.format("%s/api/%s/users/%s/tag_lookup", getBaseUrl(), getApiVersion(), user.id);
    }

    public static String tagsUrl() { return String.format("%s/api/%s/tags", getBaseUrl(), getApiVersion()); }

    public static String deletePostUrl(User user) { return String.format("%s/api/%s/users/%s/delete_post", getBaseUrl(), getApiVersion(), user.id); }

    /**
     * Takes the post id as a String, unlike the other post builders that take an int, so any text
     * is placed into the path unchanged.
     */
    public static String offlineBuyEventUrl(String postId) { return String.format("%s/api/%s/posts/%s/offline_buy_flow_event", getBaseUrl(), getApiVersion(), postId); }

    public static String userInstallsUrl() { return String.format("%s/api/%s/user_installs", getBaseUrl(), getApiVersion()); }

    public static String heartbeatUrl(User user) { return String.format("%s/api/%s/users/%s/heartbeat", getBaseUrl(), getApiVersion(), user.id); }

    public static String webviewPurchaseUrl(User user) { return String.format("%s/api/%s/users/%s/webview_purchase_status", getBaseUrl(), getApiVersion(), user.id); }

    public static String smsPurchaseUrl(User user) { return String.format("%s/api/%s/users/%s/sms_purchase_status", getBaseUrl(), getApiVersion(), user.id); }

    public static String blockUserUrl(User user) { return String.format("%s/api/%s/users/%s/block_user", getBaseUrl(), getApiVersion(), user.id); }

    public static String blockPostUrl(User user) { return String.format("%s/api/%s/users/%s/block_post", getBaseUrl(), getApiVersion(), user.id); }

    public static String walletUrl(User user) { return String.format("%s/api/%s/users/%s/wallet", getBaseUrl(), getApiVersion(), user.id); }

    public static String redeemVouchersUrl(User user) { return String.format("%s/api/%s/users/%s/redeem_vouchers", getBaseUrl(), getApiVersion(), user.id); }

    /**
     * Produces the same string as ordersUrl for the same user.
     */
    public static String orderHistoryUrl(User user) { return String.format("%s/api/%s/users/%s/orders", getBaseUrl(), getApiVersion(), user.id); }
}
