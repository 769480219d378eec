/*
 * Stand-in for the HTTP client's pending result (Ion's Future<T>; the app never names this type,
 * it only calls setCallback on what asJsonObject(), as(TypeToken) and asBitmap() return). Written
 * from the callers.
 *
 * The request is already running when this object exists. setCallback attaches the callback; if
 * the request has already finished, the result is still delivered. Delivery is on the main looper
 * (new Handler(Looper.getMainLooper())), once. Like the real client, a callback whose context is an
 * Activity that is finishing or destroyed at delivery time is dropped silently.
 */
package com.koushikdutta.async.future;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.koushikdutta.async.future.FutureCallback;

/**
 * Unlike AndroidAsync's Future, there is no get() or cancel(): the result is reached only through
 * the callback, and a request cannot be stopped.
 */
public final class ResultFuture<T> {
    private final Context context;
    private FutureCallback<T> callback;
    private boolean done;
    private boolean delivered;
    private Exception error;
    private T result;

    /** Made by the stand-in's request builder; context is the one given to Ion.with(Context). */
    public ResultFuture(Context context) {
        this.context = context;
    }

    /** The callback runs on the main looper when the request finishes. */
    public ResultFuture<T> setCallback(FutureCallback<T> callback) {
        boolean post;
        synchronized (this) {
            this.callback = callback;
            post = done;
        }
        if (post) {
            postDelivery();
        }
        return this;
    }

    /** Called by the stand-in's worker thread when the request is over. */
    public void complete(Exception e, T value) {
        boolean post;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            error = e;
            result = value;
            post = callback != null;
        }
        if (post) {
            postDelivery();
        }
    }

    private void postDelivery() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        FutureCallback<T> cb;
        Exception e;
        T value;
        synchronized (this) {
            if (delivered || callback == null) {
                return;
            }
            delivered = true;
            cb = callback;
            e = error;
            value = result;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        cb.onCompleted(e, value);
    }
}
