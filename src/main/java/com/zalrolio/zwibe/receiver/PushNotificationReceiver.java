/*
 * Routes each push broadcast by its type extra. A card push becomes a swipe card at once. A post
 * push first fetches the post and stores it. Every other type builds the intent for its screen and
 * hands it to showPush. goAsync keeps the broadcast open while the post fetch or the image
 * download runs, so every path ends in pending.finish. The application context is captured because
 * the callbacks run after onReceive has returned.
 */
package com.zalrolio.zwibe.receiver;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.NotificationHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.SwipeCardHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes a push as the platform delivers it: a broadcast whose extras are the push's data, as
 * strings (title, message, type, obj_id, image_url, param_value). A card push adds a home swipe
 * card; any other shows a notification that opens the screen for its type, the home screen when
 * the type is unknown.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context app = context.getApplicationContext();
        final Bundle data = intent.getExtras();
        // From here every branch owns this PendingResult and must finish it, either directly or
        // through showPush or the fetch callback.
        final PendingResult pending = goAsync();
        String type = data.getString("type");
        String objId = data.getString("obj_id");
        String param = data.getString("param_value");

        // The constants are on the left, so a push with no type extra matches no branch and falls
        // to the last one, the home screen.
        if (AppUtils.cardType.equals(type)) {
            Map<String, String> card = new HashMap<String, String>();
            // Each extra is read back as a string, the form push data arrives in, and the whole
            // map becomes the card's JSON.
            for (String key : data.keySet())
                card.put(key, data.getString(key));
            SwipeCardHelper.addSwipeCardFromJson(new JSONObject(card));
            // Adding the card is synchronous, so the broadcast can be finished straight away.
            pending.finish();
        } else if (AppUtils.postNotificationType.equals(type)) {
            // The post is stored for PostViewActivity's notification-post fallback.
            PostApi.fetchPost(app, UserService.getCurrentUser(), Integer.parseInt(objId), new ResultCallback<Post>() {
                @Override
                public void onResult(Post post) {
                    if (post == null) {
                        pending.finish();
                        return;
                    }
                    // The key is AppUtils.notificationPostType followed by the id. For post 42 it
                    // is that prefix then "42". The same key goes into prefs and into the intent,
                    // so the post screen can look the post up.
                    String key = AppUtils.notificationPostType + post.id;
                    AppPrefs.setNotificationPost(post.id, key, post);
                    showPush(app, data, IntentNavigator.createPostViewIntent(app, 0, key), AppUtils.postNotificationId, pending);
                }

                @Override
                public void onDone(boolean networkError) {
                    pending.finish();
                }
            });
        } else if (AppUtils.searchNotificationType.equals(type)) {
            // ACTION_SEARCH with the query under SearchManager.QUERY is the standard search
            // intent, so the search screen reads param_value as what the user searched for.
            Intent search = IntentNavigator.createSearchIntent(app).setAction(Intent.ACTION_SEARCH);
            showPush(app, data, search.putExtra(SearchManager.QUERY, param), AppUtils.searchNotificationId, pending);
        } else if (AppUtils.inviteNotificationType.equals(type)) {
            showPush(app, data, IntentNavigator.createInviteIntent(app), AppUtils.inviteNotificationId, pending);
        } else if (AppUtils.walletNotificationType.equals(type)) {
            // The wallet screen gets param_value under the extra name "WALLET"; the user profile
            // branch passes obj_id instead.
            showPush(app, data, IntentNavigator.createWalletIntent(app).putExtra("WALLET", param), AppUtils.walletNotificationId, pending);
        } else if (AppUtils.userNotificationType.equals(type)) {
            showPush(app, data, IntentNavigator.createNotificationProfileIntent(app, objId), AppUtils.userNotificationId, pending);
        } else if (AppUtils.orderNotificationType.equals(type)) {
            showPush(app, data, IntentNavigator.createMyOrdersIntent(app), AppUtils.orderNotificationId, pending);
        } else if (AppUtils.groupNotificationType.equals(type)) {
            // A group push opens the app intent with 1, while alert and unknown types open it with
            // 0.
            showPush(app, data, IntentNavigator.createAppIntent(app, 1), AppUtils.groupNotificationId, pending);
        } else if (AppUtils.alertNotificationType.equals(type)) {
            showPush(app, data, IntentNavigator.createAppIntent(app, 0), AppUtils.alertNotificationId, pending);
        } else {
            showPush(app, data, IntentNavigator.createAppIntent(app, 0), AppUtils.otherNotificationId, pending);
        }
    }

    /** Shows the push, with the picture from image_url where it has one and that loads. */
    private static void showPush(Context context, Bundle data, final Intent target, final int notifyId,
            final PendingResult pending) {
        // The helper, title and message are fixed before the image load so both callbacks show the
        // same notification.
        final NotificationHelper helper = new NotificationHelper(context);
        final String title = data.getString("title");
        final String message = data.getString("message");
        String imageUrl = data.getString("image_url");
        // With no picture to fetch the notification is shown and the broadcast finished at once.
        if (imageUrl == null || imageUrl.isEmpty()) {
            helper.showNotification(title, message, target, null, notifyId);
            pending.finish();
            return;
        }
        BitmapDecoder.loadBitmap(context, imageUrl, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                // This path shows the notification with the downloaded bitmap.
                helper.showNotification(title, message, target, bitmap, notifyId);
                pending.finish();
            }

            @Override
            public void onDone(boolean networkError) {
                // This path shows the notification with no picture, so the push is still shown
                // without its image.
                helper.showNotification(title, message, target, null, notifyId);
                pending.finish();
            }
        });
    }
}
