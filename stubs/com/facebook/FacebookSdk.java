/*
 * Stand-in for the Facebook Android SDK 4.x entry point com.facebook.FacebookSdk.
 * Callers: ZwibeApplication.initFacebookSdk (sdkInitialize(Application)) and AppActivity.onCreate
 * (the obfuscated a(Activity), another initialisation call; here it is idempotent).
 * No network: initialising only keeps the application context and restores the saved
 * Facebook session (AccessToken) from the app's SharedPreferences.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    static final String TAG = "FacebookSdkStub";

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Keeps the application context and reloads the saved session from it. */
    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        applicationContext = app;
        AccessToken.loadCurrentAccessToken(app);
        Log.i(TAG, "sdkInitialize");
    }

    /** Obfuscated initialisation call made from an Activity; initialises once per context. */
    public static synchronized void a(Activity activity) {
        Context app = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
        if (applicationContext != app) {
            sdkInitialize(app);
        }
    }

    /** Context given to sdkInitialize, or null before it. */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
