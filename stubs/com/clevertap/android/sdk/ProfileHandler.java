/*
 * Stand-in for the profile object of CleverTap Android SDK 3.x (ProfileHandler), the type of
 * CleverTapAPI's field profile; ZwibeApplication calls profile.push(Map). It only logs.
 */
package com.clevertap.android.sdk;

import android.util.Log;

import java.util.Map;

public class ProfileHandler {

    ProfileHandler() {
    }

    public void push(Map<String, Object> profile) {
        Log.i(CleverTapAPI.TAG, "profile push " + profile);
    }
}
