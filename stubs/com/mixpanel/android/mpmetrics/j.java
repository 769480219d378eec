/*
 * Stand-in for com.mixpanel.android.mpmetrics.MixpanelAPI (Mixpanel Android 4.x), obfuscated as j,
 * used by AnalyticsTracker: static a(Context, token) = getInstance, a(String) and
 * a(String, JSONObject) = track, a(JSONObject) = registerSuperProperties.
 * No network: events are logged with android.util.Log, together with the super properties.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class j {

    private static final String TAG = "MixpanelStub";
    private static final Map<String, j> INSTANCES = new HashMap<>();

    private final String token;
    private final JSONObject superProperties = new JSONObject();

    private j(String token) {
        this.token = token;
    }

    /** getInstance: one instance per project token. */
    public static synchronized j a(Context context, String token) {
        j instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new j(token);
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    /** track */
    public void a(String eventName) {
        a(eventName, null);
    }

    /** track */
    public synchronized void a(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        try {
            copy(superProperties, all);
            if (properties != null) {
                copy(properties, all);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad properties for " + eventName, e);
        }
        Log.i(TAG, "track " + eventName + " " + all);
    }

    /** registerSuperProperties */
    public synchronized void a(JSONObject superProperties) {
        try {
            copy(superProperties, this.superProperties);
        } catch (JSONException e) {
            Log.w(TAG, "bad super properties", e);
        }
        Log.i(TAG, "registerSuperProperties " + superProperties);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
