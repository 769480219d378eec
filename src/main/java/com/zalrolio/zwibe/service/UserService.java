/*
 * Sends the signed-in user's actions and data requests to the app's server, and runs the login,
 * sign-up and logout flows, all as static methods. Most network methods follow one pattern: build
 * an endpoint with ApiUrls, send the user's authToken in an X-AUTH-TOKEN header, add a form,
 * multipart or JSON body through Ion, and parse the reply with Gson via a TypeToken. Success goes
 * to ResultCallback.onResult, and failure goes to onDone with a network-failure flag. The one
 * piece of shared state is cachedUser, an in-memory copy of the user stored in AppPrefs. saveUser,
 * getCurrentUser and resetSession keep it in step. Facebook login runs a Graph batch whose profile
 * and friends callbacks share a map, then hands the merged user to signUpWithAccessToken, which
 * saves the user and starts the heartbeat.
 */
package com.zalrolio.zwibe.service;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Patterns;
import android.support.v4.app.ActivityCompat;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.Address;
import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.InviteMessages;
import com.zalrolio.zwibe.model.NameValuePair;
import com.zalrolio.zwibe.model.Notification;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.SearchResponse;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.UserDetails;
import com.zalrolio.zwibe.model.UserInterest;
import com.zalrolio.zwibe.model.UserParser;
import com.zalrolio.zwibe.model.Wallet;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.ToastHelper;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.accountkit.AccountKit;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserService {

    /**
     * In-memory copy of AppPrefs.getUser(). Null means "not loaded yet". getCurrentUser fills it,
     * and saveUser and resetSession set it back to null so the next read goes to AppPrefs again.
     * It is a plain static field with no locking.
     */
    private static User cachedUser = null;

    /**
     * The fields list goes only to meRequest, whose callback feeds parseFacebookUser.
     * meRequest is added to the batch before friendsRequest, so the profile handler is set
     * up ahead of the one that reads its result.
     */
    private static GraphRequestBatch buildMeRequestBatch(GraphRequest friendsRequest, GraphRequest meRequest) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,last_name,email,gender,age_range,link,locale,timezone,updated_time,verified");

        meRequest.setParameters(parameters);

        GraphRequestBatch requestBatch = new GraphRequestBatch();
        requestBatch.add(meRequest);
        requestBatch.add(friendsRequest);
        return requestBatch;
    }

    /**
     * Returns the first device account name that is a full email address, or an empty string. The
     * empty string is returned both when GET_ACCOUNTS is not granted and when no account name
     * matches, so callers cannot tell these two cases apart from the result.
     */
    public static String getAccountEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // The AccountManager is only queried after a successful permission check. If the
        // permission is denied, the code falls straight through to the empty-string return.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        }
        return "";
    }

    /**
     * Builds a lookup table from the list, keyed by each user's id string. A null list throws when
     * the loop starts. An empty list gives an empty map.
     */
    public static HashMap<String, User> indexUsersById(List<User> users) {
        HashMap<String, User> userHashMap = new HashMap<>();
        for (User user : users) {
            // If two users share an id, the later one in the list replaces the earlier one. For
            // example, ids [a, b, a] give two entries, and "a" maps to the third user. A null id
            // is kept as the HashMap's null key.
            userHashMap.put(user.id, user);
        }
        return userHashMap;
    }

    /**
     * Signs out of both Facebook login and AccountKit before clearing the local session. This
     * leaves none of the three login states behind.
     */
    public static void logOut() {
        LoginManager.getInstance().logOut();
        AccountKit.logOut();
        // resetSession runs last. It opts out of messages, drops cachedUser and resets tutorial
        // flags. It does not call AppPrefs.setUser, so the stored user record itself is left to
        // the code that reads it.
        resetSession();
    }

    /**
     * Reports a visit to an online store for a post and product variant. visitReferrerKey is sent
     * unchanged as the "key" form field, and the server's JSON reply is passed through as a raw
     * JsonObject.
     */
    public static void recordOnlineStoreVisit(final Context context, User user,
                                               int postId, int productVariantId,
                                               int onlineStoreId, String visitReferrerKey,
                                               final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.onlineStoreVisitUrl(user);

        // The three int ids are sent as decimal strings. For example, postId 7 becomes post_id=7
        // in the form body.
        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("post_id", String.valueOf(postId))
                .setBodyParameter("product_variant_id", String.valueOf(productVariantId))
                .setBodyParameter("online_store_id", String.valueOf(onlineStoreId))
                .setBodyParameter("key", visitReferrerKey)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        // onSuccess forwards the parsed value to onResult, and onFailure forwards
                        // the network flag to onDone. Most methods below repeat this same two-way
                        // mapping.
                        callback.onResult(object);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Missing "name", "email" or "phone" keys in formData give null values, because HashMap.get
     * returns null for absent keys.
     */
    public static void addMoneyToWallet(final Context context, final User user,
                                        int amount, int voucherId, HashMap<String, String> formData,
                                        boolean saveToProfile,
                                        final ResultCallback<Wallet> callback) {
        // Sends a voucher redemption with the amount and voucher id, plus the name, email and
        // phone from the form. The server's reply is parsed into a Wallet.
        String endpoint = ApiUrls.redeemVouchersUrl(user);

        // The boolean becomes the form values "1" and "0". For example, saveToProfile=true sends
        // should_save_to_profile=1.
        String shouldSaveToProfile = saveToProfile ? "1" : "0";

        // The TypeToken tells Gson to map the whole JSON reply onto a single Wallet object. A
        // reply that does not fit that shape comes back through onFailure rather than onSuccess.
        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("amount", String.valueOf(amount))
                .setBodyParameter("voucher_id", String.valueOf(voucherId))
                .setBodyParameter("should_save_to_profile", shouldSaveToProfile)
                .setBodyParameter("user_given_name", formData.get("name"))
                .setBodyParameter("user_given_email", formData.get("email"))
                .setBodyParameter("user_given_phone_number", formData.get("phone"))
                .as(new TypeToken<Wallet>(){})
                .setCallback(new CachedCallback<Wallet>() {
                    @Override
                    public void onSuccess(Wallet wallet) {
                        callback.onResult(wallet);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Deletes the address with addressId. The address id goes into the URL, not the body, and the
     * reply is parsed into a GenericResponse.
     */
    public static void deleteAddress(Context context, final User user, int addressId, final ResultCallback<GenericResponse> callback) {
        // This call names the HTTP method "POST" outright and adds a one-field form body of
        // dummy=dummy. The server sees a form post with no address data in the body.
        Ion.with(context)
                .load("POST",ApiUrls.deleteAddressUrl(user, addressId))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("dummy", "dummy")
                .as(new TypeToken<GenericResponse>() {
                })
                .setCallback(new CachedCallback<GenericResponse>() {
                    @Override
                    public void onSuccess(GenericResponse deleteGenericResponse) {
                        callback.onResult(deleteGenericResponse);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Deletes a post. Only post.id is read from the Post argument, and it is sent as a decimal
     * string in post_id.
     */
    public static void deletePost(Context context, final User user, Post post, final ResultCallback<GenericResponse> callback) {
        Ion.with(context)
                .load(ApiUrls.deletePostUrl(user))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("post_id", String.valueOf(post.id))
                .as(new TypeToken<GenericResponse>() {
                })
                .setCallback(new CachedCallback<GenericResponse>() {
                    @Override
                    public void onSuccess(GenericResponse deleteGenericResponse) {
                        callback.onResult(deleteGenericResponse);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Reports a post. The id goes into block_post_id and the free-text reason goes into
     * description, and the raw JSON reply is returned.
     */
    public static void reportPost(final Context context, User user, int postId, String reason, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.blockPostUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("block_post_id", String.valueOf(postId))
                .setBodyParameter("description", reason)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        callback.onResult(object);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Changes the caption and tags of an existing post. The post id is part of the URL built by
     * userPostUrl, and tags are sent as a single string in tag_list, in whatever format the caller
     * built.
     */
    public static void updatePost(final Context context, User user, int postId, String caption, String tags, final ResultCallback<JsonObject> callback) {
        Ion.with(context)
                .load(ApiUrls.userPostUrl(user, postId))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("description", caption)
                .setBodyParameter("tag_list", tags)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        callback.onResult(object);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Creates an address for the user from every field of the Address argument. The server's
     * stored copy is returned as a new Address object.
     */
    public static void addAddress(final Context context, final User user, final Address address, final ResultCallback<Address> callback) {
        // The URL is built from the stored current user, not from the user argument. The two match
        // only while the argument is that same signed-in user.
        String endpoint = ApiUrls.addressesUrl(UserService.getCurrentUser());

        // The header token comes from the user argument. is_default is sent through
        // String.valueOf, so a boolean true or an int 1 becomes the text "true" or "1".
        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("is_default", String.valueOf(address.is_default))
                .setBodyParameter("address_identifier", address.address_identifier)
                .setBodyParameter("name", address.name)
                .setBodyParameter("address_line1", address.address_line1)
                .setBodyParameter("address_line2", address.address_line2)
                .setBodyParameter("city", address.city)
                .setBodyParameter("state", address.state)
                .setBodyParameter("phone_number", address.phone_number)
                .setBodyParameter("pin_code", address.pin_code)
                .as(new TypeToken<Address>() {
                })
                .setCallback(new CachedCallback<Address>() {
                    @Override
                    public void onSuccess(Address addressObj) {
                        callback.onResult(addressObj);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    /**
     * Adds the post to the user's wishlist by posting its id to the wishlist URL. fetchWishlist
     * reads from this same URL.
     */
    public static void addToWishlist(Context context, final User user, final Post post, final ResultCallback<GenericResponse> callback) {
        Ion.with(context)
                .load(ApiUrls.userWishlistUrl(user))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("post_id", String.valueOf(post.id))
                .as(new TypeToken<GenericResponse>() {
                })
                .setCallback(new CachedCallback<GenericResponse>() {
                    @Override
                    public void onSuccess(GenericResponse wishlistGenericResponse) {
                        callback.onResult(wishlistGenericResponse);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    public static void fetchHomeFeed(Context mContext, final User user, final ResultCallback<List<Post>> callback) {
        // For user id "42" the key is "homefeed:42:user". An empty list is the fallback value given
        // to CachedCallback.
        final String cacheKey = String.format("homefeed:%s:user", user.id);
        String endpoint = ApiUrls.timelineUrl(user);
        // One token object supplies both the type Ion parses into and the Type that CachedCallback
        // receives, so the two stay identical.
        final TypeToken<List<Post>> token = new TypeToken<List<Post>>() {
        };
        Ion.with(mContext)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(token)
                .setCallback(new CachedCallback<List<Post>>(cacheKey, token.getType(), new ArrayList<Post>()) {
                    @Override
                    public void onSuccess(List<Post> posts) {
                        callback.onResult(posts);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Looks up posts by tag. tags is added as the "tags" query parameter, and Ion URL-encodes it,
     * so a value like "red,shoes" reaches the server as one encoded parameter.
     */
    public static void fetchPostsByTags(Context context, final User user, String tags, final ResultCallback<List<Post>> callback) {
        String endpoint = ApiUrls.tagLookupUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .addQuery("tags", tags)
                .as(new TypeToken<List<Post>>() {
                })
                .setCallback(new CachedCallback<List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> posts) {
                        callback.onResult(posts);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Uploads a new post as a multipart request. postImage is a local file path, sent as the image
     * part with the type image/jpeg. Width and height go as decimal strings next to the caption,
     * tags and crop details.
     */
    public static void uploadPost(final Context context, final User user, String postImage, String cropDetails, int width, int height, String caption, String tags, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.userPostsUrl(user);

        // setTimeout is in milliseconds, so 60000 allows 60 seconds, which leaves room for a large
        // file upload. new File(postImage) does not check that the path exists before the request
        // starts.
        Ion.with(context)
                .load(endpoint)
                .setTimeout(60000)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setMultipartParameter("post[crop_type]", cropDetails)
                .setMultipartFile("post[image]", "image/jpeg", new File(postImage))
                .setMultipartParameter("post[width]", String.valueOf(width))
                .setMultipartParameter("post[height]", String.valueOf(height))
                .setMultipartParameter("post[description]", caption)
                .setMultipartParameter("post[tag_list]", tags)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        callback.onResult(object);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Submits a claim as a multipart request with an image file and a phone number, using the same
     * 60-second timeout as the other file uploads.
     */
    public static void submitClaimWithImage(final Context context, User user, String image, String phoneNumber, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.claimsUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setTimeout(60000)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setMultipartFile("claim[image]", "image/jpeg", new File(image))
                .setMultipartParameter("phone_number", phoneNumber)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        callback.onResult(object);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Records an in-store product event such as a buy. The user id and variant id go in the form
     * body, and the event kind becomes the name of a form field whose value is always "1".
     */
    public static void updateProductAction(final Context context, final User user, String storeId, String productVariantId, AppUtils.OrderEvent actionPerformed, final ResultCallback<GenericResponse> callback) {
        // The URL is built from storeId alone. The user is identified only by the auth header and
        // the user_id field.
        String endpoint = ApiUrls.offlineBuyEventUrl(storeId);

        // The field name is the enum constant's name in lower case. For example, a constant named
        // ADD_TO_CART would send add_to_cart=1. Renaming an OrderEvent constant therefore changes
        // the field name the server receives.
        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("user_id", user.id)
                .setBodyParameter("product_variant_id", productVariantId)
                .setBodyParameter(actionPerformed.name().toLowerCase(), "1")
                .as(new TypeToken<GenericResponse>() {
                })
                .setCallback(new CachedCallback<GenericResponse>() {
                    @Override
                    public void onSuccess(GenericResponse buyGenericResponse) {
                        callback.onResult(buyGenericResponse);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads the list of interests a user can choose from. This request sends no X-AUTH-TOKEN
     * header and needs no User, so it can run before sign-up.
     */
    public static void fetchUserInterests(final Context context, final ResultCallback<List<UserInterest>> callback) {
        String endpoint = ApiUrls.interestListUrl();

        Ion.with(context)
                .load(endpoint)
                .as(new TypeToken<List<UserInterest>>() {
                })
                .setCallback(new CachedCallback<List<UserInterest>>() {
                    @Override
                    public void onSuccess(List<UserInterest> userInterests) {
                        callback.onResult(userInterests);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Signs up with a profile image. The caller's access token goes in X-ACCESS-TOKEN, and the
     * user, device details and referrer code go as multipart fields. On success the new user is
     * stored and set up the same way as in signUpWithAccessToken.
     */
    public static void signUpWithImage(final Context context, final String accessToken, final User user, final String image, final ResultCallback<User> callback) {
        String endpoint = ApiUrls.usersUrl();

        // uuid stays an empty string unless AppPrefs holds a referrer code that is non-null and
        // non-empty. So the uuid part is always sent, either empty or carrying the code.
        String uuid = "";
        String referrerCode = AppPrefs.getReferrerCode();
        if (referrerCode != null && referrerCode.length() > 0) {
            uuid = referrerCode;
        }

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-ACCESS-TOKEN", accessToken)
                .setTimeout(60000)
                .setMultipartParameter("user[first_name]", user.first_name)
                .setMultipartParameter("user[last_name]", user.last_name)
                .setMultipartParameter("user[login_type]", user.login_type)
                .setMultipartParameter("user[name]", user.name)
                .setMultipartParameter("user[gender]", user.gender)
                .setMultipartFile("user[image]", "image/jpeg", new File(image))
                .setMultipartParameter("user[email]", user.user_given_email)
                .setMultipartParameter("user[user_given_phone_number]", user.user_given_phone_number)
                .setMultipartParameter("user[accountkit_id]", user.accountkit_id)
                .setMultipartParameter("device[device_id]", DeviceInfo.getDeviceId(context))
                .setMultipartParameter("device[device_name]", DeviceInfo.getDeviceName(context))
                .setMultipartParameter("device[device_os_type]", "android")
                .setMultipartParameter("device[sdk_version]", String.valueOf(DeviceInfo.getSdkVersion()))
                .setMultipartParameter("device[app_version]", DeviceInfo.getAppVersion())
                .setMultipartParameter("device[phone_number]", DeviceInfo.getPhoneNumber(context))
                .setMultipartParameter("uuid", uuid)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // In onSuccess, the local variable user is the server's parsed reply, not
                        // the outer user argument, which it shadows.
                        User user = UserParser.parseUser(jsonObject);
                        // saveUser throws a RuntimeException if the parsed user has a null or
                        // empty id. In that case the steps below do not run and callback is never
                        // called.
                        saveUser(user);
                        // The heartbeat is refreshed and scheduled only after the user is saved.
                        // The heartbeat request needs the stored user's auth token to send.
                        HeartBeatScheduler.getInstance().refreshData(context, "When signed up");
                        HeartBeatScheduler.getInstance().scheduleHeartBeat(context);

                        // Only an is_new_user value of exactly 1 sets the new-user preference. Any
                        // other value leaves the preference unchanged rather than clearing it.
                        if (user.is_new_user == 1) {
                            AppPrefs.setNewUser(true);
                        }

                        ZwibeApplication.syncUserProfile(user);
                        // The caller is notified last, so by the time onResult runs, the stored
                        // user, the heartbeat and the profile sync are all already in place.
                        callback.onResult(user);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    /**
     * Signs up or logs in without an image by posting one JSON body. isAccountKit chooses between
     * the AccountKit sign-up URL, keyed by user.id, and the general users URL. A successful reply
     * is handled exactly as in signUpWithImage.
     */
    public static void signUpWithAccessToken(final Context context, final String accessToken, final User user, final boolean isAccountKit, final ResultCallback<User> callback) {
        // The body has the shape {"user": <Gson form of user>, "device": <device JSON>}. "uuid" is
        // added only in the case below.
        JsonObject userJson = new JsonObject();
        userJson.add("user", ZwibeApplication.getInstance().getGson().toJsonTree(user));
        userJson.add("device", DeviceInfo.buildDeviceJson(context));

        // Unlike signUpWithImage, which always sends an empty uuid, the uuid key here is left out
        // entirely when there is no referrer code.
        String referrerCode = AppPrefs.getReferrerCode();
        if (referrerCode != null && referrerCode.length() > 0) {
            userJson.addProperty("uuid", referrerCode);
        }

        // Both branches overwrite the empty initial value, so the request always goes to one of
        // the two URLs.
        String endpoint = "";
        if (isAccountKit) {
            endpoint = ApiUrls.accountKitSignupUrl(user.id);
        } else {
            endpoint = ApiUrls.usersUrl();
        }

        Ion.with(context)
                .load(endpoint)

                .setHeader("X-ACCESS-TOKEN", accessToken)
                .setTimeout(60000)
                .setJsonObjectBody(userJson)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The same steps as signUpWithImage, in the same order: parse, save (which
                        // can throw on an invalid id), refresh and schedule the heartbeat, set the
                        // new-user flag, sync the profile, and then notify the caller.
                        User user = UserParser.parseUser(jsonObject);
                        saveUser(user);
                        HeartBeatScheduler.getInstance().refreshData(context, "When signed up");
                        HeartBeatScheduler.getInstance().scheduleHeartBeat(context);

                        if (user.is_new_user == 1) {
                            AppPrefs.setNewUser(true);
                        }

                        ZwibeApplication.syncUserProfile(user);
                        callback.onResult(user);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    /**
     * Asks the AccountKit status URL about this AccountKit id, sending the current user's login
     * details and device fields as multipart parts.
     */
    public static void loginWithAccountKit(final Context context, final String accessToken, final String accountKitId, final User currentUser, final ResultCallback<User> callback) {
        String endpoint = ApiUrls.accountKitStatusUrl();

        // The referrer code is sent as returned by AppPrefs. There is none of the null or empty
        // check that the two sign-up methods use.
        String uuid = AppPrefs.getReferrerCode();

        Ion.with(context)
                .load(endpoint)
                .setTimeout(60000)
                .setHeader("X-ACCESS-TOKEN", accessToken)
                .setMultipartParameter("user[login_type]", currentUser.login_type)
                .setMultipartParameter("user[user_given_phone_number]", currentUser.user_given_phone_number)
                .setMultipartParameter("user[accountkit_id]", accountKitId)
                .setMultipartParameter("user[acckit_phone_number]", currentUser.acckit_phone_number)
                .setMultipartParameter("device[device_id]", DeviceInfo.getDeviceId(context))
                .setMultipartParameter("device[device_name]", DeviceInfo.getDeviceName(context))
                .setMultipartParameter("device[device_os_type]", "android")
                .setMultipartParameter("device[sdk_version]", String.valueOf(DeviceInfo.getSdkVersion()))
                .setMultipartParameter("device[app_version]", DeviceInfo.getAppVersion())
                .setMultipartParameter("device[phone_number]", DeviceInfo.getPhoneNumber(context))
                .setMultipartParameter("uuid", uuid)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The parsed user is only returned. Unlike the sign-up paths, this path
                        // does not save it, start the heartbeat or sync the profile, so any of
                        // that is left to the caller.
                        User user = UserParser.parseUser(jsonObject);
                        callback.onResult(user);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    /**
     * Stores the user as the signed-in user. A null user, a null id or an empty id throws a
     * RuntimeException before anything is written.
     */
    public static void saveUser(User user) {
        if (user == null || user.id == null || Objects.equals(user.id, "")) {
            throw new RuntimeException("trying to save invalid user");
        }
        AppPrefs.setUser(user);
        // Clearing the cache instead of setting it to user makes the next getCurrentUser read back
        // what AppPrefs stored, so the cache always matches the stored copy.
        cachedUser = null;
    }

    // The profile request stores its result in userMap, which the friends request then reads to sign up.
    public static void loginWithFacebook(final AccessToken token, final ResultCallback<User> callback) {
        // A single map shared by the two Graph callbacks, each of which holds a reference to it.
        // It holds at most one entry, under the key "user". A new map is made for each login, so
        // separate logins do not share a profile.
        final HashMap<String, User> userMap = new HashMap<String, User>();

        // The friends request's callback needs the profile stored by the me request. That is why
        // buildMeRequestBatch puts meRequest first in the batch.
        GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                handleFacebookBatchResult(jsonArray, response, userMap, token, callback);
            }
        });

        // This callback only stores the parsed profile in userMap. It never calls callback itself,
        // so the caller hears back only through the friends handler.
        GraphRequest meRequest = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                handleFacebookMeResult(jsonObject, response, userMap);
            }
        });

        GraphRequestBatch requestBatch = buildMeRequestBatch(friendsRequest, meRequest);
        // executeAsync returns at once. The User arrives later through callback, either from
        // signUpWithAccessToken or directly from handleFacebookBatchResult's error path.
        requestBatch.executeAsync();
    }

    /**
     * Uses the same wiring as loginWithFacebook. Only the final call on the batch differs:
     * executeAndWait here, executeAsync there.
     */
    static void loginWithFacebookBatch(final AccessToken token, final ResultCallback<User> callback) {
        // A new shared map for each call, as in loginWithFacebook, so the profile callback and the
        // friends callback only see each other's data within one login.
        final HashMap<String, User> userMap = new HashMap<String, User>();

        GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                handleFacebookBatchResult(jsonArray, response, userMap, token, callback);
            }
        });

        GraphRequest meRequest = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                handleFacebookMeResult(jsonObject, response, userMap);
            }
        });

        GraphRequestBatch requestBatch = buildMeRequestBatch(friendsRequest, meRequest);
        // executeAndWait blocks the calling thread until the Graph batch finishes, so this must
        // not run where blocking is not allowed. The sign-up that follows is still an asynchronous
        // Ion request.
        requestBatch.executeAndWait();
    }

    // Reads the stored user once and keeps it until it is saved again or the session is reset.
    public static User getCurrentUser() {
        // If AppPrefs has no user and returns null, the cache stays null and every call reads
        // AppPrefs again. Callers must handle a null result.
        if (cachedUser == null) {
            cachedUser = AppPrefs.getUser();
        }
        return cachedUser;
    }

    public static void saveAddress(final Context context, final User user, final Address address, final ResultCallback<Address> callback) {
        // As in addAddress, the URL uses the stored current user together with address.id, while
        // the header token comes from the user argument. A null address.id reaches addressUrl
        // unchanged.
        String endpoint = ApiUrls.addressUrl(UserService.getCurrentUser(), address.id);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("is_default", String.valueOf(address.is_default))
                .setBodyParameter("address_identifier", address.address_identifier)
                .setBodyParameter("name", address.name)
                .setBodyParameter("address_line1", address.address_line1)
                .setBodyParameter("address_line2", address.address_line2)
                .setBodyParameter("city", address.city)
                .setBodyParameter("state", address.state)
                .setBodyParameter("phone_number", address.phone_number)
                .setBodyParameter("pin_code", address.pin_code)
                .as(new TypeToken<Address>() {
                })
                .setCallback(new CachedCallback<Address>() {
                    @Override
                    public void onSuccess(Address addressObj) {
                        callback.onResult(addressObj);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    /**
     * Removes one post from the wishlist, with the post id in the URL. On success the reply is
     * parsed as the remaining list of posts.
     */
    public static void removeFromWishlist(Context context, final User user, final Post post, final ResultCallback<List<Post>> callback) {
        String endpoint = ApiUrls.removeWishlistUrl(user, post.id);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("dummy", "dummy")
                .as(new TypeToken<List<Post>>() {
                })
                .setCallback(new FutureCallback<List<Post>>() {
                    @Override
                    public void onCompleted(Exception e, List<Post> result) {
                        // A plain FutureCallback is used here instead of CachedCallback, so every
                        // exception, whether it comes from the network or from parsing, is
                        // reported as onDone(true).
                        if (e != null)
                            callback.onDone(true);
                        else
                            callback.onResult(result);
                    }
                });
    }

    /**
     * Cached apart from fetchHomeFeed: for user id "42" the key is "tastefeed:42:user".
     */
    public static void fetchFeedPosts(Context mContext, final User user, final ResultCallback<List<Post>> callback) {
        final String cacheKey = String.format("tastefeed:%s:user", user.id);
        String endpoint = ApiUrls.tasteUrl(user);
        final TypeToken<List<Post>> token = new TypeToken<List<Post>>() {
        };
        Ion.with(mContext)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(token)
                .setCallback(new CachedCallback<List<Post>>(cacheKey, token.getType(), new ArrayList<Post>()) {
                    @Override
                    public void onSuccess(List<Post> posts) {
                        callback.onResult(posts);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Tells the server which type of push notification the user tapped, by posting
     * notification_type to the clicked-push URL.
     */
    public static void sendNotificationType(Context context, final User user, String type, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.clickedPushUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("notification_type", type)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The exception is ignored and the result is always passed to onResult,
                        // even when the request failed. onDone is never called here, so callers
                        // must accept whatever value Ion supplies.
                        callback.onResult(result);
                    }
                });
    }

    /**
     * Saves the chosen interests and categories. Both are sent as single strings in whatever list
     * format the caller built, and the updated User in the reply is stored.
     */
    public static void updateUserInterests(Context context, final User user, String interestIds, String categoryIds, final ResultCallback<User> callback) {
        String endpoint = ApiUrls.interestsUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("interest_list", interestIds)
                .setBodyParameter("category_list", categoryIds)
                .as(new TypeToken<User>() {
                })
                .setCallback(new CachedCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // Here user is the server's reply, not the argument. saveUser throws on a
                        // missing id, and that skips the callback.
                        saveUser(user);
                        callback.onResult(user);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Reads the "user" entry that handleFacebookMeResult stores. If that handler saw a non-null
     * response.getError(), the entry is absent, and parseFollowers receives null.
     */
    private static void handleFacebookBatchResult(JSONArray jsonArray, GraphResponse response, HashMap<String, User> userMap, AccessToken token, ResultCallback<User> callback) {
        // A Graph error on the friends request sends control to the else branch. Without an error,
        // the stored profile and the friends array are merged into one User.
        if (response.getError() == null) {
            User fbUser = userMap.get("user");
            User parsedUser = UserParser.parseFollowers(fbUser, jsonArray);

            // The Facebook token string becomes the X-ACCESS-TOKEN header. false selects the
            // general users URL rather than the AccountKit one.
            signUpWithAccessToken(ZwibeApplication.getInstance(), token.getToken(), parsedUser, false, callback);
        } else {
            // On a Graph error, the code checks the app session's connection. If it is offline, a
            // toast is shown and onDone(true) reports a network failure. If it is still connected,
            // onResult(null) is called, so callers must accept a null User.
            if (!ZwibeApplication.getInstance().getSession().isConnected()) {
                ToastHelper.show("Oops! something went wrong, Please connect to internet and try again", ZwibeApplication.getCurrentActivity(), true);
                callback.onDone(true);
            } else callback.onResult(null);
        }
    }

    /**
     * The "user" key must match the key handleFacebookBatchResult reads. Nothing is stored unless
     * response.getError() is null.
     */
    private static void handleFacebookMeResult(JSONObject jsonObject, GraphResponse response, HashMap<String, User> userMap) {
        if (response.getError() == null) {
            // parseFacebookUser gets the requested profile fields, as listed in
            // buildMeRequestBatch. If a field is added or removed there, this parse has more or
            // less data to work with.
            User user = UserParser.parseFacebookUser(jsonObject);
            userMap.put("user", user);
        }
    }

    /**
     * Loads the user's wishlist from the same URL that addToWishlist posts to. The key passed to
     * CachedCallback is built per user, so for id "42" it is "wishlist:42:user".
     */
    public static void fetchWishlist(Context context, final User user, final ResultCallback<List<Post>> callback) {
        // String.format writes a null id as the text "null", so a user with no id gets the key
        // "wishlist:null:user" instead of an error.
        final String cacheKey = String.format("wishlist:%s:user", user.id);
        final TypeToken<List<Post>> token = new TypeToken<List<Post>>() {
        };
        String endpoint = ApiUrls.userWishlistUrl(user);

        // Ion is given a second TypeToken of the same List<Post> type, so what Ion parses and the
        // Type given to CachedCallback still agree.
        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<List<Post>>() {
                })
                .setCallback(new CachedCallback<List<Post>>(cacheKey, token.getType(), new ArrayList<Post>()) {
                    @Override
                    public void onSuccess(List<Post> posts) {
                        callback.onResult(posts);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Marks notifications as read. ids is sent as one string in notification_ids, and the raw JSON
     * reply is returned.
     */
    public static void markNotificationsRead(Context context, final User user, String ids, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.notificationsUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("notification_ids", ids)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        callback.onResult(jsonObject);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Blocks another user, with their id in block_user_id and the caller's message in description.
     * The reply is parsed into a GenericResponse.
     */
    public static void blockUser(Context context, final User user, String blockedUserId, String message, final ResultCallback<GenericResponse> callback) {
        String endpoint = ApiUrls.blockUserUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("block_user_id", blockedUserId)
                .setBodyParameter("description", message)
                .as(new TypeToken<GenericResponse>() {
                })
                .setCallback(new CachedCallback<GenericResponse>() {
                    @Override
                    public void onSuccess(GenericResponse blockUserGenericResponse) {
                        callback.onResult(blockUserGenericResponse);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * True when AppPrefs reports either a Facebook login or an AccountKit login for the current
     * user's id and login type. It needs a stored user, because a null from getCurrentUser would
     * throw on the first field access.
     */
    public static boolean isSocialLogin() {
        return AppPrefs.isFacebookLogin(UserService.getCurrentUser().id, UserService.getCurrentUser().login_type) || AppPrefs.isAccountKitLogin(UserService.getCurrentUser().id, UserService.getCurrentUser().login_type);
    }

    /**
     * Called only from logOut. It clears local, per-user state and makes no network request.
     */
    private static void resetSession() {
        ZwibeApplication.optOutOfMessages();

        // Only the memory cache is dropped here. The stored user is not cleared at this point.
        cachedUser = null;

        // Tutorial flags are reset so that the next user to sign in on this device starts with
        // them reset.
        AppPrefs.resetTutorialFlags();

    }

    /**
     * Loads the user's activity list from the activities URL. Unlike fetchCachedNotifications,
     * which reads the notifications URL, this call gives CachedCallback no cache key.
     */
    public static void fetchNotifications(Context context, User user, final ResultCallback<List<Notification>> callback) {
        String endpoint = ApiUrls.activitiesUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<List<Notification>>() {
                })
                .setCallback(new CachedCallback<List<Notification>>() {
                    @Override
                    public void onSuccess(List<Notification> notifications) {
                        callback.onResult(notifications);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads another user's profile by id. The signed-in user's token and id go along with it, so
     * the reply is built for the person who is viewing it.
     */
    public static void fetchUserById(Context context, final User user, String id, final ResultCallback<User> callback) {
        String endpoint = ApiUrls.userUrl(id);

        // current_user_id is sent as a query parameter, while the profile being loaded is named by
        // the id in the URL.
        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .addQuery("current_user_id", user.id)
                .as(new TypeToken<User>() {
                })
                .setCallback(new CachedCallback<User>() {
                    // The parameter name user shadows the outer signed-in user. What is passed on
                    // is the fetched profile.
                    @Override
                    public void onSuccess(User user) {
                        callback.onResult(user);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads the posts made by the user, with a per-user key, for example "userposts:42:user" for
     * id "42", and an empty list as the fallback.
     */
    public static void fetchUserPosts(Context mContext, final User user, final ResultCallback<List<Post>> callback) {
        final String cacheKey = String.format("userposts:%s:user", user.id);
        final TypeToken<List<Post>> token = new TypeToken<List<Post>>() {
        };
        String endpoint = ApiUrls.userPostsUrl(user);

        Ion.with(mContext)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(token)
                .setCallback(new CachedCallback<List<Post>>(cacheKey, token.getType(), new ArrayList<Post>()) {
                    @Override
                    public void onSuccess(List<Post> posts) {
                        callback.onResult(posts);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Follows another user. The follower's id is in the URL and the followed user's id is in
     * following_user_id.
     */
    public static void followUser(Context context, final User user, String otherUserId, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.followUrl(user.id);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("following_user_id", otherUserId)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        callback.onResult(object);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads notifications from the same URL that markNotificationsRead posts to. It uses the
     * per-user key "notifications:<id>:user" and an empty list as the fallback.
     */
    public static void fetchCachedNotifications(Context mContext, final User user, final ResultCallback<List<Notification>> callback) {
        final String cacheKey = String.format("notifications:%s:user", user.id);
        final TypeToken<List<Notification>> token = new TypeToken<List<Notification>>() {
        };
        String endpoint = ApiUrls.notificationsUrl(user);

        Ion.with(mContext)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<List<Notification>>() {
                })
                .setCallback(new CachedCallback<List<Notification>>(cacheKey, token.getType(), new ArrayList<Notification>()) {
                    @Override
                    public void onSuccess(List<Notification> notifications) {
                        callback.onResult(notifications);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Undoes followUser. It uses the same form field, but posts to the unfollow URL built from the
     * caller's own id.
     */
    public static void unfollowUser(Context context, final User user, String otherUserId, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.unfollowUrl(user.id);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("following_user_id", otherUserId)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        callback.onResult(jsonObject);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads the list of the user's followers, parsed into User objects. The user's id is in the
     * URL.
     */
    public static void fetchFollowers(Context context, final User user, final ResultCallback<List<User>> callback) {
        String endpoint = ApiUrls.followersUrl(user.id);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<List<User>>() {
                })
                .setCallback(new CachedCallback<List<User>>() {
                    @Override
                    public void onSuccess(List<User> users) {
                        callback.onResult(users);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Searches users and posts. query goes in q, together with the searcher's id, and both are
     * URL-encoded by Ion. The result comes back as a SearchResponse.
     */
    public static void searchUsersAndPosts(Context context, final User user, String query, final ResultCallback<SearchResponse> callback) {
        String endpoint = ApiUrls.searchUrl();

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .addQuery("q", query)
                .addQuery("user_id", user.id)
                .as(new TypeToken<SearchResponse>() {
                })
                .setCallback(new CachedCallback<SearchResponse>() {
                    @Override
                    public void onSuccess(SearchResponse searchResponse) {
                        callback.onResult(searchResponse);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads trending results in the same SearchResponse shape as search, but with no query text,
     * only the viewer's id.
     */
    public static void fetchTrending(Context mContext, final User user, final ResultCallback<SearchResponse> callback) {
        String endpoint = ApiUrls.trendingUrl();

        Ion.with(mContext)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .addQuery("user_id", user.id)
                .as(new TypeToken<SearchResponse>() {
                })
                .setCallback(new CachedCallback<SearchResponse>() {
                    @Override
                    public void onSuccess(SearchResponse searchResponse) {
                        callback.onResult(searchResponse);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Posts a JSON body of the form {"uuid": uuid, "device": <device JSON>} to the coupon URL, and
     * returns the raw reply.
     */
    public static void updateDeviceUuid(Context context, final User user, String uuid, final ResultCallback<JsonObject> callback) {
        String endpoint = ApiUrls.couponUrl(user);

        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("uuid", uuid);
        jsonData.add("device", DeviceInfo.buildDeviceJson(context));

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setJsonObjectBody(jsonData)
                .asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        callback.onResult(jsonObject);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads the details the user has entered before, as a UserDetails object, with a GET request
     * that has no body.
     */
    public static void fetchUserDetails(Context mContext, final User user, final ResultCallback<UserDetails> callback) {
        String endpoint = ApiUrls.givenDetailsUrl(user);

        Ion.with(mContext)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<UserDetails>() {
                })
                .setCallback(new CachedCallback<UserDetails>() {
                    @Override
                    public void onSuccess(UserDetails userDetails) {
                        callback.onResult(userDetails);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Uploads a new profile picture from a local file path, using a 60-second timeout. The User in
     * the reply becomes the stored user.
     */
    public static void uploadProfileImage(Context context, final User user, String profileImage, final ResultCallback<User> callback) {
        String endpoint = ApiUrls.profilePictureUrl(user.id);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setTimeout(60000)
                .setMultipartFile("user[image]", "image/jpeg", new File(profileImage))
                .as(new TypeToken<User>() {
                })
                .setCallback(new CachedCallback<User>() {
                    @Override
                    public void onSuccess(User userObj) {
                        // saveUser runs before the callback, so getCurrentUser already returns the
                        // new picture data when the caller is told. If the reply user has no id,
                        // saveUser throws and the callback is skipped.
                        saveUser(userObj);
                        callback.onResult(userObj);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads the invite message texts for the user as one InviteMessages object.
     */
    public static void fetchInviteMessages(Context context, final User user, final ResultCallback<InviteMessages> callback) {
        String endpoint = ApiUrls.inviteMessageUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<InviteMessages>() {
                })
                .setCallback(new CachedCallback<InviteMessages>() {
                    @Override
                    public void onSuccess(InviteMessages summary) {
                        callback.onResult(summary);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Package-private; it is the request that the heartbeat sends. It posts device details and the
     * local config version, and the reply is a list of name/value pairs.
     */
    static void sendHeartbeat(Context context, final User user, final ResultCallback<List<NameValuePair>> callback) {
        String endpoint = ApiUrls.heartbeatUrl(user);

        JsonObject jsonData = new JsonObject();
        jsonData.add("device", DeviceInfo.buildDeviceJson(context));
        // The JSON key and its value both come from AppConfig.configVersionKey. For example, if
        // that key is "v" and the stored value is "3", the body gets "v":"3" next to "device".
        jsonData.addProperty(AppConfig.configVersionKey, AppConfig.getInstance().getValue(AppConfig.configVersionKey));

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setJsonObjectBody(jsonData)
                .as(new TypeToken<List<NameValuePair>>() {
                })
                .setCallback(new CachedCallback<List<NameValuePair>>() {
                    @Override
                    public void onSuccess(List<NameValuePair> nameValuePairs) {
                        callback.onResult(nameValuePairs);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    /**
     * Loads the user's wallet. It returns the same Wallet model that addMoneyToWallet gets back
     * after a voucher redemption.
     */
    public static void fetchWallet(Context context, final User user, final ResultCallback<Wallet> callback) {
        String endpoint = ApiUrls.walletUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<Wallet>() {
                })
                .setCallback(new CachedCallback<Wallet>() {
                    @Override
                    public void onSuccess(Wallet userWallet) {
                        callback.onResult(userWallet);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads all saved addresses for the given user, with the URL built from the user argument.
     * addAddress, by contrast, builds its URL from the stored current user.
     */
    public static void fetchAddresses(Context context, final User user, final ResultCallback<List<Address>> callback) {
        String endpoint = ApiUrls.addressesUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<List<Address>>() {
                })
                .setCallback(new CachedCallback<List<Address>>() {
                    @Override
                    public void onSuccess(List<Address> userAddress) {
                        callback.onResult(userAddress);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

    /**
     * Loads the user's order history from the server as a list of Order objects.
     */
    public static void fetchOrders(Context context, final User user, final ResultCallback<List<Order>> callback) {
        String endpoint = ApiUrls.orderHistoryUrl(user);

        Ion.with(context)
                .load(endpoint)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<List<Order>>() {
                })
                .setCallback(new CachedCallback<List<Order>>() {
                    @Override
                    public void onSuccess(List<Order> userOrders) {
                        callback.onResult(userOrders);
                    }

                    @Override
                    public void onFailure(boolean isNetworkFailure) {
                        callback.onDone(isNetworkFailure);
                    }
                });
    }

}
