/*
 * Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK 4.x). ZwibeApplication calls
 * activateApp(Application). It only logs; no events leave the device.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("AppEventsLoggerStub", "activateApp " + application.getPackageName());
    }
}
