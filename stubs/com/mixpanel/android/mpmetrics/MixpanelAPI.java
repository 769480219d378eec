/*
 * Stand-in for com.mixpanel.android.mpmetrics.MixpanelAPI (Mixpanel Android 4.x), used by
 * AnalyticsTracker: getInstance, track with and without properties, registerSuperProperties.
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

public class MixpanelAPI {

    private static final String TAG = "MixpanelStub";
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final String token;
    private final JSONObject superProperties = new JSONObject();

    private MixpanelAPI(String token) {
        this.token = token;
    }

    /** One instance per project token. */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        // The context is ignored here, while Mixpanel keeps one instance per token and application
        // context.
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        try {
            copy(superProperties, all);
            if (properties != null) {
                copy(properties, all);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad properties for " + eventName, e);
        }
        // Only logs the merged super and event properties, unlike Mixpanel, which queues the event
        // and sends it to its servers.
        Log.i(TAG, "track " + eventName + " " + all);
    }

    public synchronized void registerSuperProperties(JSONObject superProperties) {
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
