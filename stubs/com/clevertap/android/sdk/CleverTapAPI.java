/*
 * Stand-in for com.clevertap.android.sdk.CleverTapAPI (CleverTap Android SDK 3.x), used by
 * ZwibeApplication: static a(Context) = getInstance (declares both checked exceptions, which the
 * stand-in never throws), static a(int) = setDebugLevel, a(Map) = onUserLogin (the "Identity" map),
 * and the public field g = profile, whose a(Map) = push.
 * No network: every call only logs with android.util.Log.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.a.b_2;
import com.clevertap.android.sdk.a.c_2;

import java.util.Map;

public class CleverTapAPI {

    static final String TAG = "CleverTapStub";

    private static CleverTapAPI instance;

    /** profile */
    public final ProfileHandler g = new ProfileHandler();

    private CleverTapAPI() {
    }

    /** getInstance */
    public static synchronized CleverTapAPI a(Context context) throws b_2, c_2 {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    /** setDebugLevel */
    public static void a(int level) {
        Log.i(TAG, "setDebugLevel " + level);
    }

    /** onUserLogin */
    public void a(Map<String, Object> profile) {
        Log.i(TAG, "onUserLogin " + profile);
    }
}
