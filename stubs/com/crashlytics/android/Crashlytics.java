/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics for Fabric). ZwibeApplication
 * passes new Crashlytics() to Fabric.with and calls the static log(String). Log messages go to
 * android.util.Log; no crash report is sent.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }

    public static void log(String message) {
        Log.i("CrashlyticsStub", message);
    }
}
