/*
 * Stand-in for com.facebook.share.widget.ShareDialog (Facebook SDK 4.x), obfuscated as
 * com.facebook.share.a.a_2. PostApi.shareToFacebook makes one with new a_2(Activity), registers its
 * callback with a(CallbackManager, callback) and shows a ShareLinkContent with a(content).
 * There is no Facebook screen: showing logs the link and reports success (a post id) to the
 * registered callback through the CallbackManager, on the main thread.
 */
package com.facebook.share.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.e;
import com.facebook.h;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareLinkContent;

import java.util.concurrent.atomic.AtomicInteger;

public class a_2 {

    private static final String TAG = "FacebookShareStub";
    private static final String EXTRA_POST_ID = "com.facebook.stub.share.post_id";
    private static final AtomicInteger POST_IDS = new AtomicInteger();

    private final Activity activity;
    private e callbackManager;
    private h<com.facebook.share.a_2.a_3> callback;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** registerCallback */
    public void a(e callbackManager, final h<com.facebook.share.a_2.a_3> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            return;
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            callback.a(new com.facebook.share.a_2.a_3(data.getStringExtra(EXTRA_POST_ID)));
                        } else {
                            callback.a();
                        }
                        return true;
                    }
                });
    }

    /** show: the share always succeeds. */
    public void a(ShareLinkContent content) {
        Log.i(TAG, "shared " + content + " from " + activity.getClass().getSimpleName());
        final Intent data = new Intent();
        data.putExtra(EXTRA_POST_ID, "stub-post-" + POST_IDS.incrementAndGet());
        final e manager = callbackManager;
        final h<com.facebook.share.a_2.a_3> shareCallback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (manager instanceof CallbackManagerImpl) {
                    ((CallbackManagerImpl) manager).onActivityResult(CallbackManagerImpl.SHARE_REQUEST_CODE,
                            Activity.RESULT_OK, data);
                } else if (shareCallback != null) {
                    shareCallback.a(new com.facebook.share.a_2.a_3(data.getStringExtra(EXTRA_POST_ID)));
                }
            }
        });
    }
}
