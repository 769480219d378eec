/*
 * Stand-in for com.facebook.share.widget.ShareDialog (Facebook SDK 4.x). PostApi.shareToFacebook
 * makes one for its Activity, registers its callback with registerCallback(CallbackManager,
 * callback) and shows a ShareLinkContent with show(content).
 * There is no Facebook screen: showing logs the link and reports success (a post id) to the
 * registered callback through the CallbackManager, on the main thread.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer.Result;
import com.facebook.share.model.ShareLinkContent;

import java.util.concurrent.atomic.AtomicInteger;

public class ShareDialog {

    private static final String TAG = "FacebookShareStub";
    private static final String EXTRA_POST_ID = "com.facebook.stub.share.post_id";
    private static final AtomicInteger POST_IDS = new AtomicInteger();

    private final Activity activity;
    private CallbackManager callbackManager;
    private FacebookCallback<Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
        // With any other kind of manager the callback is only kept for show, not registered; the
        // SDK throws FacebookException in that case.
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            return;
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            callback.onSuccess(new Result(data.getStringExtra(EXTRA_POST_ID)));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    /** show: the share always succeeds. */
    public void show(ShareLinkContent content) {
        Log.i(TAG, "shared " + content + " from " + activity.getClass().getSimpleName());
        final Intent data = new Intent();
        data.putExtra(EXTRA_POST_ID, "stub-post-" + POST_IDS.incrementAndGet());
        final CallbackManager manager = callbackManager;
        final FacebookCallback<Result> shareCallback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without a CallbackManagerImpl, the callback kept by registerCallback gets the
                // success directly, so show still answers.
                if (manager instanceof CallbackManagerImpl) {
                    ((CallbackManagerImpl) manager).onActivityResult(CallbackManagerImpl.SHARE_REQUEST_CODE,
                            Activity.RESULT_OK, data);
                } else if (shareCallback != null) {
                    shareCallback.onSuccess(new Result(data.getStringExtra(EXTRA_POST_ID)));
                }
            }
        });
    }
}
