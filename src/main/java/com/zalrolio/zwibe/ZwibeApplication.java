/*
 * Acts as the app's process-wide entry point. onCreate sets up crash reporting, the CleverTap
 * lifecycle hook, the Facebook and AccountKit SDKs, analytics, default data and connectivity
 * state, asks BackgroundService to download tags, and configures Glide's disk cache. It also keeps
 * a static reference to itself and a weak reference to the most recently seen activity, which its
 * own lifecycle callbacks update. The static helpers push the current user's profile and messaging
 * flags to CleverTap. They reach the application through getInstance(), so they depend on onCreate
 * having already run.
 */
package com.zalrolio.zwibe;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalrolio.zwibe.connectivity.ConnectivityState;
import com.zalrolio.zwibe.model.DefaultData;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.UserDetails;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.BackgroundService;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ZwibeApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate and never cleared in this class; getInstance() returns null to any caller
     * that runs before that assignment.
     */
    public static ZwibeApplication instance = null;

    // Auxiliary data
    private Gson gson;
    /**
     * Held weakly so that recording an activity does not keep it alive. The lifecycle callbacks
     * write it, and getCurrentActivity() returns null both when nothing is recorded and when the
     * activity has been collected.
     */
    private static WeakReference<Activity> currentActivity;
    /**
     * Created lazily by getSession() and initialized once during onCreate.
     */
    private ConnectivityState session;

    /**
     * Pushes all three message flags as false to the CleverTap profile. If getInstance throws
     * either CleverTap exception, the exception is swallowed and nothing is sent.
     */
    public static void optOutOfMessages() {
        HashMap<String, Object> profileUpdate;

        profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("MSG-email", false);                    // Disable email communication
        profileUpdate.put("MSG-push", false);                     // Disable push messages
        profileUpdate.put("MSG-sms", false);                      // Disable SMS

        CleverTapAPI clevertapDefaultInstance = null;
        try {
            clevertapDefaultInstance = CleverTapAPI.getInstance(ZwibeApplication.getInstance());
        } catch (CleverTapMetaDataNotFoundException e) {
            // do nothing
        } catch (CleverTapPermissionsNotSatisfied e) {
            // do nothing
        }

        if (clevertapDefaultInstance != null) {
            clevertapDefaultInstance.profile.push(profileUpdate);
        }
    }

    /**
     * Fetches the user's details through UserService. Inside the callback it copies five contact
     * fields onto the given User and saves it. It then identifies the user to CleverTap and pushes
     * a profile with every message flag turned on.
     */
    public static void syncUserProfile(final User currentUser) {
        UserService.fetchUserDetails(getInstance(), currentUser, new ResultCallback<UserDetails>() {
            @Override
            public void onResult(UserDetails userDetails) {

                // The fields are copied before saveUser so that both the saved record and the
                // profile built below use the fetched values.
                currentUser.acckit_phone_number = userDetails.acckit_phone_number;
                currentUser.email = userDetails.email;
                currentUser.user_given_email = userDetails.user_given_email;
                currentUser.user_given_name = userDetails.user_given_name;
                currentUser.user_given_phone_number = userDetails.user_given_phone_number;

                //Save USER NOW
                UserService.saveUser(currentUser);

                HashMap<String, Object> profileUpdate;
                HashMap<String, Object> identity;

                identity = new HashMap<String, Object>();
                identity.put("Identity", currentUser.getId());               //String or number

                profileUpdate = new HashMap<String, Object>();
                profileUpdate.put("Name", currentUser.name);                // String
                // A later put under the same key overwrites an earlier one. When both are present,
                // email wins over user_given_email, and acckit_phone_number wins over
                // user_given_phone_number. When neither is present, the key is left out.
                if (currentUser.user_given_email != null)
                    profileUpdate.put("Email",  currentUser.user_given_email);  // Email address of the user
                if (currentUser.email != null)
                    profileUpdate.put("Email",  currentUser.email);  // Email address of the user
                if (currentUser.user_given_phone_number != null)
                    profileUpdate.put("Phone",  currentUser.user_given_phone_number);   // Phone
                if (currentUser.acckit_phone_number != null)
                    profileUpdate.put("Phone",  currentUser.acckit_phone_number);
                // The CRM takes "M" or "F"; another gender is not sent.
                if ("male".equals(currentUser.gender) || "female".equals(currentUser.gender))
                    profileUpdate.put("Gender", currentUser.gender.equals("female") ? "F" : "M");
                // A URL of zero or one character is not sent.
                if ( currentUser.profile_picture_medium_url != null &&  currentUser.profile_picture_medium_url.length() > 1)
                    profileUpdate.put("Photo",  currentUser.profile_picture_medium_url); // URL to the Image

                // These are the same three keys that optOutOfMessages() sets to false.
                profileUpdate.put("MSG-email", true);                    // Enable email communication
                profileUpdate.put("MSG-push", true);                     // Enable push messages
                profileUpdate.put("MSG-sms", true);                      // Enable SMS

                CleverTapAPI clevertapDefaultInstance = null;
                try {
                    clevertapDefaultInstance = CleverTapAPI.getInstance(getInstance());
                } catch (CleverTapMetaDataNotFoundException e) {
                    // do nothing
                } catch (CleverTapPermissionsNotSatisfied e) {
                    // do nothing
                }

                // The subscribed preference is set only when an instance was obtained. onUserLogin
                // is called before profile.push, so the update is sent after switching to this
                // identity.
                if (clevertapDefaultInstance != null) {
                    AppPrefs.setCleverTapSubscribed(true);
                    clevertapDefaultInstance.onUserLogin(identity);
                    clevertapDefaultInstance.profile.push(profileUpdate);
                }
            }
        });
    }

    public static ZwibeApplication getInstance() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    private void initAccountKit() {
        AccountKit.initialize(getApplicationContext());
    }

    private void initDefaultData() {
        DefaultData.load();
    }

    private void startTagDownload() {
        Intent i = new Intent(this, BackgroundService.class);
        // The service receives this intent with the message type extra naming the tag download.
        i.putExtra("com.zalrolio.zwibe.message_type", "com.zalrolio.zwibe.download_tags");
        startService(i);
    }

    private void initFacebookSdk() {
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
    }

    /**
     * Creates one Gson on the first call and returns that same object afterwards.
     */
    public Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * Width is in physical pixels. Multiply a dp value by getScreenDensity() to get pixels; for
     * example, 100 dp at density 2.0 is 200 px.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public float getScreenDensity() {
        return getResources().getDisplayMetrics().density;
    }

    public ConnectivityState getSession() {
        // Locks on an interned string literal, so the lock is shared with any code that
        // synchronizes on the same literal. The ConnectivityState is created only on the first
        // call.
        synchronized ("CONNECTIVITY_CHANGED") {
            if (session == null) {
                session = new ConnectivityState();
            }
        }

        return session;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Created, started, resumed and paused each overwrite the record unconditionally. As a
        // result, a paused activity stays current until another activity reaches one of these
        // callbacks.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one recorded, since the one below may
        // already have resumed.
        if (getCurrentActivity() == activity)
            currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // A screen that saves its state under one already in front is not recorded over it.
        if (getCurrentActivity() == null)
            currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A screen that stops under one already in front is not recorded over it.
        if (getCurrentActivity() == null)
            currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onCreate() {
        // The CleverTap hook is registered first, ahead of the superclass onCreate and every other
        // setup step.
        ActivityLifecycleCallback.register(this);

        super.onCreate();

        final int cacheSize;

        Fabric.with(this, new Crashlytics());
        // Assigned before the service start and SDK setup below, so any code they reach through
        // getInstance() gets this object.
        instance = this;
        // Registers this class's own callbacks, which keep currentActivity updated.
        this.registerActivityLifecycleCallbacks(this);

        startTagDownload();

        initDefaultData();

        // getSession() creates the state object if needed before initialize() runs on it.
        this.getSession().initialize();
        initFacebookSdk();

        initAccountKit();

        AnalyticsTracker.initialize(this);

        // Example: a memory class of 128 gives 1024 * 1024 * 128 / 8 = 16,777,216 bytes of disk
        // cache.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Image disk cache gets an eighth of the memory class, in bytes
        cacheSize = 1024 * 1024 * activityManager.getMemoryClass() / 8;

        // Sets up an LRU disk cache in Glide's photo cache directory, capped at cacheSize bytes,
        // and prefers ARGB_8888 decoding at four bytes per pixel.
        Glide.setup(new GlideBuilder(getApplicationContext()).setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(ZwibeApplication.this.getApplicationContext()), cacheSize);
            }
        }).setDecodeFormat(DecodeFormat.PREFER_ARGB_8888));

        CleverTapAPI.setDebugLevel(1);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a collection, which the runtime may ignore. The event is then logged to
        // logcat and Crashlytics.
        System.gc();

        Log.i("Memory Log", "Low memory");
        Crashlytics.log("onLowMemory called");
    }
}
