/*
 * Stand-in for com.clevertap.android.sdk.CleverTapAPI (CleverTap Android SDK 3.x), used by
 * ZwibeApplication: getInstance (declares both checked exceptions, which the stand-in never
 * throws), setDebugLevel, onUserLogin (the "Identity" map), and the public field profile, whose
 * push takes the profile map.
 * No network: every call only logs with android.util.Log.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

public class CleverTapAPI {

    static final String TAG = "CleverTapStub";

    private static CleverTapAPI instance;

    public final ProfileHandler profile = new ProfileHandler();

    private CleverTapAPI() {
    }

    /**
     * The context is ignored here; the real SDK uses it to read the account settings from the app
     * manifest.
     */
    public static synchronized CleverTapAPI getInstance(Context context) throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public static void setDebugLevel(int level) {
        Log.i(TAG, "setDebugLevel " + level);
    }

    public void onUserLogin(Map<String, Object> profile) {
        Log.i(TAG, "onUserLogin " + profile);
    }
}
