/*
 * Stand-in for com.facebook.login.LoginManager (Facebook SDK 4.x). The app calls getInstance() and
 * logOut() (UserService.logOut), and, for the login screen, registerCallback(CallbackManager,
 * callback) and logInWithReadPermissions(Activity, permissions). There is no Facebook screen: the login succeeds
 * at once for the user that zwibe.stub.facebook.id names (default "1000000001"), with the token
 * "fb-" + id, valid for 60 days. The token becomes the current com.facebook.AccessToken (saved in
 * the app's SharedPreferences), and the success reaches the registered callback through the
 * CallbackManager, on the main thread, as a LoginResult. logOut clears the saved token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static final String TAG = "FacebookLoginStub";
    static final String DEFAULT_ID = "1000000001";
    private static final String EXTRA_TOKEN = "com.facebook.stub.login.token";
    private static final String EXTRA_PERMISSIONS = "com.facebook.stub.login.permissions";

    private static LoginManager instance;

    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** logOut: clears the current (saved) access token. */
    public void logOut() {
        // Only the token is cleared here; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
        Log.i(TAG, "logged out of Facebook");
    }

    /**
     * Registers the login callback in the CallbackManager (one made by
     * CallbackManager.Factory.create()); logInWithReadPermissions answers through it.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        // A manager that is not a CallbackManagerImpl is stored but gets no callback, so a login
        // never answers; the SDK throws FacebookException here instead.
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            return;
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            callback.onCancel();
                            return true;
                        }
                        AccessToken token = data.getParcelableExtra(EXTRA_TOKEN);
                        ArrayList<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
                        Set<String> permissions = granted != null ? new HashSet<>(granted) : Collections.<String>emptySet();
                        callback.onSuccess(new LoginResult(token, permissions));
                        return true;
                    }
                });
    }

    /**
     * Signs in the configured Facebook user: the new token becomes current at once, and the
     * LoginResult goes to the callback registered with registerCallback, on the main thread.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The activity is ignored and every requested permission comes back as granted, where the
        // SDK starts its login activity from it and reports only what the user accepted.
        String id = System.getProperty("zwibe.stub.facebook.id", DEFAULT_ID);
        final AccessToken token = new AccessToken("fb-" + id, id,
                System.currentTimeMillis() + AccessToken.DEFAULT_LIFETIME_MILLIS);
        AccessToken.setCurrentAccessToken(token);
        Log.i(TAG, "logged in to Facebook as " + id);

        final Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, token);
        data.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions != null ? new ArrayList<>(permissions) : new ArrayList<String>());
        final CallbackManager manager = callbackManager;
        if (!(manager instanceof CallbackManagerImpl)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((CallbackManagerImpl) manager).onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                        Activity.RESULT_OK, data);
            }
        });
    }
}
