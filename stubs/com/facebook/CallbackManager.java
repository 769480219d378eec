/*
 * Stand-in for com.facebook.CallbackManager (Facebook SDK 4.x): UploadPostActivity creates one with
 * CallbackManager.Factory.create(), passes it to PostApi.shareToFacebook, and forwards
 * onActivityResult to it. The login stand-in (LoginManager) and the share dialog (ShareDialog)
 * register their callbacks in it and answer through it.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Hands an activity result to the callback registered for its request code. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
