/*
 * Stand-in for the Facebook Android SDK 4.x entry point com.facebook.FacebookSdk.
 * Callers: ZwibeApplication.initFacebookSdk (sdkInitialize(Application)) and AppActivity.onCreate
 * (sdkInitialize(this) again, which does nothing once the application is initialised).
 * No network: initialising only keeps the application context and restores the saved
 * Facebook session (AccessToken) from the app's SharedPreferences.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    static final String TAG = "FacebookSdkStub";

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /**
     * Keeps the application context and reloads the saved session from it, once per application:
     * a later call for the same application does nothing.
     */
    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext == app) {
            return;
        }
        applicationContext = app;
        AccessToken.loadCurrentAccessToken(app);
        Log.i(TAG, "sdkInitialize");
    }

    /** Context given to sdkInitialize, or null before it. */
    public static Context getApplicationContext() {
        // Null before sdkInitialize here, whereas the real SDK throws
        // FacebookSdkNotInitializedException when asked before initialisation.
        return applicationContext;
    }
}
