/*
 * Stand-in for the profile object of CleverTap Android SDK 3.x (ProfileHandler), the type of
 * CleverTapAPI's field g; ZwibeApplication calls g.a(Map) = push. It only logs.
 */
package com.clevertap.android.sdk;

import android.util.Log;

import java.util.Map;

public class ProfileHandler {

    ProfileHandler() {
    }

    /** push */
    public void a(Map<String, Object> profile) {
        Log.i(CleverTapAPI.TAG, "profile push " + profile);
    }
}
