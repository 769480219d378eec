/*
 * Stand-in for com.facebook.internal.CallbackManagerImpl (Facebook SDK 4.x), the object that
 * CallbackManager.Factory.create() returns. The login stand-in (LoginManager) and the share dialog
 * (ShareDialog) register a callback under their request code and answer
 * through onActivityResult, as the real SDK does after its own screens return.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** Request code of the login result (the real SDK's RequestCodeOffset.Login). */
    public static final int LOGIN_REQUEST_CODE = 64206;
    /** Request code of the share result (the real SDK's RequestCodeOffset.Share). */
    public static final int SHARE_REQUEST_CODE = 64207;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public synchronized void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
