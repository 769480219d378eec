/*
 * Stand-in for com.clevertap.android.sdk.ActivityLifecycleCallback (CleverTap Android SDK 3.x).
 * ZwibeApplication calls register(Application) at the top of onCreate. It only logs.
 */
package com.clevertap.android.sdk;

import android.app.Application;
import android.util.Log;

/**
 * register only logs, where the SDK's register sets up activity lifecycle callbacks.
 */
public final class ActivityLifecycleCallback {

    private ActivityLifecycleCallback() {
    }

    public static synchronized void register(Application application) {
        Log.i(CleverTapAPI.TAG, "ActivityLifecycleCallback.register");
    }
}
