/*
 * Stand-in for com.facebook.GraphRequestBatch (Facebook SDK 4.x), obfuscated as q. UserService
 * builds it with new q(), a(GraphRequest) = add (the /me request first, then /me/friends), and runs
 * it with h() = executeAsync (login screen) or g() = executeAndWait (BackgroundService).
 * The requests are answered in the order they were added: g() on the calling thread, h() later on
 * the main thread, where the real SDK delivers async callbacks.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class q {

    private final List<GraphRequest> requests = new ArrayList<>();

    public q() {
    }

    /** add */
    public boolean a(GraphRequest request) {
        return requests.add(request);
    }

    /** executeAndWait: answers every request, in order, before returning. */
    public List<r> g() {
        List<r> responses = new ArrayList<>();
        for (GraphRequest request : new ArrayList<>(requests)) {
            responses.add(request.executeAndCallBack());
        }
        return responses;
    }

    /** executeAsync: answers every request, in order, on the main thread. */
    public void h() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                g();
            }
        });
    }
}
