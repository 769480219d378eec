/*
 * Wraps the post endpoints from ApiUrls in asynchronous Ion requests that carry the user's auth
 * token in the X-AUTH-TOKEN header. Each request's reply is parsed by Gson through a TypeToken. A
 * CachedCallback then forwards the parsed value to the caller's ResultCallback.onResult. Most
 * calls send a form body. fetchPost and fetchCheckItOut send user_id as a query parameter instead,
 * and addComment sends multipart data with an image. sharePost and shareToFacebook chain these
 * requests with caching, navigation and the Facebook share dialog.
 */
package com.zalrolio.zwibe.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.CheckItOut;
import com.zalrolio.zwibe.model.Comment;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.util.List;

public class PostApi {

    /**
     * user_id is sent in the form body, alongside the token in the header. The reply is parsed as
     * a whole Post and handed to onResult unchanged.
     */
    public static void likePost(final Context context, final User user, final Post post, final ResultCallback<Post> callback){
        Builders.Any.U mRequest = Ion.with(context)
                .load(ApiUrls.likeUrl(post))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("user_id",String.valueOf(user.id));
        mRequest.as(new TypeToken<Post>() {

        }).setCallback(new CachedCallback<Post>() {
            @Override
            public void onSuccess(Post response) {
                callback.onResult(response);
            }

            // Only the comment calls and fetchPost pass failures on (via onDone); here the callback
            // is not called on failure.
            @Override
            public void onFailure(boolean networkError) {

            }
        });
    }

    /**
     * Same request shape as likePost but against the unlike path, and failures are dropped in the
     * same way.
     */
    public static void unlikePost(final Context context, final User user, final Post post, final ResultCallback<Post> callback){
        Builders.Any.U mRequest = Ion.with(context)
                .load(ApiUrls.unlikeUrl(post))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("user_id",String.valueOf(user.id));
        mRequest.as(new TypeToken<Post>() {

        }).setCallback(new CachedCallback<Post>() {
            @Override
            public void onSuccess(Post response) {
                callback.onResult(response);
            }

            @Override
            public void onFailure(boolean networkError) {
            }
        });
    }

    /**
     * The timeout is 60000 ms, that is 60 seconds. The user id is sent twice, as user_id and as
     * comment[user_id]. String.valueOf turns a null commentText into the text "null". The reply is
     * parsed as a list of comments.
     */
    public static void postComment(final Context context, final User user, int postId, String commentText, final ResultCallback<List<Comment>> callback){
        Builders.Any.U mRequest = Ion.with(context)
            .load(ApiUrls.commentsUrl(postId))
            .setTimeout(60000)
            .setHeader("X-AUTH-TOKEN",user.authToken)
            .setBodyParameter("user_id",String.valueOf(user.id))
            .setBodyParameter("comment[user_id]",String.valueOf(user.id))
            .setBodyParameter("comment[description]",String.valueOf(commentText));
        mRequest.as(new TypeToken<List<Comment>>() {}).setCallback(new CachedCallback<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> comments) {
                callback.onResult(comments);
            }

            @Override
            public void onFailure(boolean networkError) {
                // onDone receives the networkError flag itself, so true means a network failure.
                // onResult is not called on this path.
                callback.onDone(networkError);
            }
        });
    }

    /**
     * The comment and post ids travel in the path built by ApiUrls.deleteCommentUrl. The only form
     * field is a placeholder, and the reply is read as a raw JsonObject.
     */
    public static void deleteComment(final Context context, final User user, int postId, int commentId, final ResultCallback<JsonObject> callback){
        Builders.Any.U mRequest = Ion.with(context)
            .load(ApiUrls.deleteCommentUrl(user, postId, commentId))
            .setHeader("X-AUTH-TOKEN",user.authToken)
            .setBodyParameter("dummy","dummy");
        mRequest.asJsonObject().setCallback(new CachedCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                callback.onResult(response);
            }

            @Override
            public void onFailure(boolean networkError) {
                callback.onDone(networkError);
            }
        });
    }

    /**
     * Multipart counterpart of postComment with an extra comment[image] JPEG part read from
     * imagePath. A null imagePath throws NullPointerException from the File constructor before any
     * request is made.
     */
    public static void addComment(final Context context, final User user,String imagePath, int postId, String commentText, final ResultCallback<List<Comment>> callback){
        Builders.Any.M mRequest = Ion.with(context)
                .load(ApiUrls.commentsUrl(postId))
                .setTimeout(60000)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setMultipartParameter("user_id",String.valueOf(user.id))
                .setMultipartParameter("comment[user_id]",String.valueOf(user.id))
                .setMultipartParameter("comment[description]",String.valueOf(commentText))
                .setMultipartFile("comment[image]","image/jpeg",new File(imagePath));
        mRequest.as(new TypeToken<List<Comment>>() {}).setCallback(new CachedCallback<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> comments) {
                callback.onResult(comments);
            }

            @Override
            public void onFailure(boolean networkError) {
                callback.onDone(networkError);
            }
        });
    }

    /**
     * Every counter is sent as a decimal string, and a null phoneNumber becomes the text "null"
     * through String.valueOf. user.id is passed to setBodyParameter directly, without
     * String.valueOf.
     */
    public static void sendPostCounters(final Context context, final User user, int postId, int viewCounter, int clickCounter,
                                        int vcQuoteCounter, int vcQuoteCallCounter, int vcQuoteCallBackCounter,int notifyMe, String phoneNumber){
        String viewCounterURL = ApiUrls.viewCounterUrl(postId);
        Builders.Any.U mRequest = Ion.with(context)
            .load(viewCounterURL)
            .setHeader("X-AUTH-TOKEN", user.authToken)
            .setBodyParameter("user_id",user.id)
            .setBodyParameter("view_counter",String.valueOf(viewCounter))
            .setBodyParameter("buy_click_counter",String.valueOf(clickCounter))
            .setBodyParameter("quote_click_count",String.valueOf(vcQuoteCounter))
            .setBodyParameter("quote_call_click_count",String.valueOf(vcQuoteCallCounter))
            .setBodyParameter("quote_callback_click_count",String.valueOf(vcQuoteCallBackCounter))
            .setBodyParameter("phone_number",String.valueOf(phoneNumber))
            .setBodyParameter("notify_me",String.valueOf(notifyMe));
        // Fire-and-forget: this starts the request, but no callback is attached, so the reply and
        // any failure are discarded.
        mRequest.asJsonObject();
    }

    /**
     * The callback is registered on callbackManager before show(). The activity must forward its
     * activity results to that manager for these callbacks to run. Only a completed share reaches
     * the server, through recordShare; cancel and error are only logged.
     */
    public static void shareToFacebook(final User user, final Post post, final Activity activity, CallbackManager callbackManager, final ResultCallback<Post> callback){
        ShareDialog shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                recordShare(activity,user,post,callback);
            }

            @Override
            public void onCancel() {
                Log.d("error","something");
            }

            @Override
            public void onError(FacebookException e) {
                System.out.println("error");
            }
        });
        // Shares a fixed page link with the post's image as the preview. The post itself is
        // reported to the server only by recordShare.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentDescription("Friends. Conversations. Shopping.")
                .setImageUrl(Uri.parse(post.image_url))
                .setContentUrl(Uri.parse("https://www.facebook.com/shop.example/"))
                .build();
        shareDialog.show(content);
    }

    /**
     * The request uses the application instance and the current user. The given context is used
     * only to open the post view, and nothing happens here when the fetched post is null.
     */
    public static void sharePost(final Context context, int postId){
        PostApi.fetchPost(ZwibeApplication.getInstance(), UserService.getCurrentUser(), postId, new ResultCallback<Post>() {
            @Override
            public void onResult(Post post) {
                if (post != null) {
                    // storePost returns the key under which putPost then files the post, and
                    // IntentNavigator opens the view by that key. The key must therefore exist
                    // before both later calls.
                    String postKey = PostStateCache.storePost(post);
                    PostStateCache.putPost(postKey, post);
                    IntentNavigator.openPostViewIfOnline(context, 0, postKey);
                }

            }
        });
    }



    /**
     * Called after a successful Facebook share. On success the returned Post goes to the callback;
     * a failure is ignored.
     */
    public static void recordShare(final Context context, final User user, final Post post, final ResultCallback<Post> callback) {
        Builders.Any.U mRequest = Ion.with(context)
                .load(ApiUrls.shareUrl(post))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("user_id",String.valueOf(user.id));
        mRequest.as(new TypeToken<Post>() {

        }).setCallback(new CachedCallback<Post>() {
            @Override
            public void onSuccess(Post response) {
                callback.onResult(response);
            }

            @Override
            public void onFailure(boolean networkError) {

            }
        });
    }

    /**
     * Sends no body, only user_id as a query parameter. Failure is passed on with the networkError
     * flag.
     */
    public static void fetchPost(final Context context, User user, int postId, final ResultCallback<Post> callback) {
        Builders.Any.B mRequest = Ion.with(context)
                .load(ApiUrls.postUrl(postId))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .addQuery("user_id",String.valueOf(user.id));
        mRequest.as(new TypeToken<Post>() {

        }).setCallback(new CachedCallback<Post>() {
            @Override
            public void onSuccess(Post post) {
                callback.onResult(post);
            }

            @Override
            public void onFailure(boolean networkError) {
                callback.onDone(networkError);
            }
        });
    }

    /**
     * Uses the same check_it_out path as fetchCheckItOut, but sends a form body with friend_ids
     * passed as given. The reply is parsed as a single Post instead of a list.
     */
    public static void fetchPostForFriends(final Context context, final User user, int postId, String friendIds, final ResultCallback<Post> callback) {
        Builders.Any.U mRequest = Ion.with(context)
                .load(ApiUrls.checkItOutUrl(postId))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("user_id",String.valueOf(user.id))
                .setBodyParameter("friend_ids",friendIds);
        mRequest.as(new TypeToken<Post>() {

        }).setCallback(new CachedCallback<Post>() {
            @Override
            public void onSuccess(Post post) {
                callback.onResult(post);
            }

            @Override
            public void onFailure(boolean networkError) {

            }
        });
    }

    /**
     * Reads the check_it_out path with user_id as a query parameter and no body, and parses the
     * reply as a list of CheckItOut entries.
     */
    public static void fetchCheckItOut(final Context context, final User user, int postId, final ResultCallback<List<CheckItOut>> callback) {
        Builders.Any.B mRequest = Ion.with(context)
                .load(ApiUrls.checkItOutUrl(postId))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .addQuery("user_id",String.valueOf(user.id));
        mRequest.as(new TypeToken<List<CheckItOut>>() {

        }).setCallback(new CachedCallback<List<CheckItOut>>() {
            @Override
            public void onSuccess(List<CheckItOut> response) {
                callback.onResult(response);
            }

            @Override
            public void onFailure(boolean networkError) {

            }
        });
    }

    /**
     * Sends only the auth token. Unlike the other post fetches, it passes no user_id.
     */
    public static void fetchRelatedPosts(final Context context, final User user, int postId, final ResultCallback<List<Post>> callback) {
        String relatedPostsURL = ApiUrls.relatedPostsUrl(postId);
        Builders.Any.B mRequest = Ion.with(context)
                .load(relatedPostsURL)
                .setHeader("X-AUTH-TOKEN", user.authToken);
        mRequest.as(new TypeToken<List<Post>>() {

        }).setCallback(new CachedCallback<List<Post>>() {
            @Override
            public void onSuccess(List<Post> posts) {
                callback.onResult(posts);
            }

            @Override
            public void onFailure(boolean networkError) {

            }
        });
    }

    /**
     * Adds the post by sending user_id to its wishlist path. Removal uses the user-scoped
     * ApiUrls.removeWishlistUrl instead.
     */
    public static void addToWishlist(final Context context, final User user, final Post post, final ResultCallback<Post> callback){
        Builders.Any.U mRequest = Ion.with(context)
                .load(ApiUrls.wishlistUrl(post))
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("user_id",String.valueOf(user.id));
        mRequest.as(new TypeToken<Post>() {
        }).setCallback(new CachedCallback<Post>() {
            @Override
            public void onSuccess(Post response) {
                callback.onResult(response);
            }

            @Override
            public void onFailure(boolean networkError) {
            }
        });
    }

}
