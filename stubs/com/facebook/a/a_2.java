/*
 * Stand-in for com.facebook.applinks.AppLinkData (Facebook SDK 4.x), obfuscated as
 * com.facebook.a.a_2. AppActivity calls static a(Context, a_3) = fetchDeferredAppLinkData with a
 * CompletionHandler a_3, and reads a() = getTargetUri from a non-null result.
 * No network: the deferred link is the one that zwibe.stub.facebook.applink names (a URI), handed
 * out once, as after an install (the app's preferences keep that it was), else none (the handler
 * gets null, as the real SDK gives when there is none). The answer comes on the main thread.
 */
package com.facebook.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class a_2 {

    /** CompletionHandler */
    public interface a_3 {
        void a(a_2 appLinkData);
    }

    private final Uri targetUri;

    private a_2(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** fetchDeferredAppLinkData */
    public static void a(Context context, final a_3 completionHandler) {
        String link = System.getProperty("zwibe.stub.facebook.applink");
        SharedPreferences state = context.getSharedPreferences("facebook_applinks_stub", Context.MODE_PRIVATE);
        final a_2 data = link != null && !link.isEmpty() && !link.equals(state.getString("handed_out", null))
                ? new a_2(Uri.parse(link)) : null;
        if (data != null) {
            state.edit().putString("handed_out", link).apply();
        }
        Log.i("FacebookAppLinksStub", "deferred app link: " + (data != null ? link : "none"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.a(data);
            }
        });
    }

    /** getTargetUri */
    public Uri a() {
        return targetUri;
    }
}
