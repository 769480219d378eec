/*
 * Stand-in for com.facebook.applinks.AppLinkData (Facebook SDK 4.x). AppActivity calls
 * fetchDeferredAppLinkData with a CompletionHandler, and reads getTargetUri from a non-null result.
 * No network: the deferred link is the one that zwibe.stub.facebook.applink names (a URI), handed
 * out once, as after an install (the app's preferences keep that it was), else none (the handler
 * gets null, as the real SDK gives when there is none). The answer comes on the main thread.
 */
package com.facebook.applinks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        String link = System.getProperty("zwibe.stub.facebook.applink");
        SharedPreferences state = context.getSharedPreferences("facebook_applinks_stub", Context.MODE_PRIVATE);
        final AppLinkData data = link != null && !link.isEmpty() && !link.equals(state.getString("handed_out", null))
                ? new AppLinkData(Uri.parse(link)) : null;
        if (data != null) {
            state.edit().putString("handed_out", link).apply();
        }
        Log.i("FacebookAppLinksStub", "deferred app link: " + (data != null ? link : "none"));
        // The handler is always called on the main thread here, whereas the real SDK may call it
        // on a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(data);
            }
        });
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
