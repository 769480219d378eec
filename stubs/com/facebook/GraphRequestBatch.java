/*
 * Stand-in for com.facebook.GraphRequestBatch (Facebook SDK 4.x). UserService adds the /me request
 * first, then /me/friends, and runs it with executeAsync (login screen) or executeAndWait
 * (BackgroundService). The requests are answered in the order they were added: executeAndWait on
 * the calling thread, executeAsync later on the main thread, where the real SDK delivers async
 * callbacks.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {

    private final List<GraphRequest> requests = new ArrayList<>();

    public GraphRequestBatch() {
    }

    public boolean add(GraphRequest request) {
        return requests.add(request);
    }

    /** executeAndWait: answers every request, in order, before returning. */
    public List<GraphResponse> executeAndWait() {
        List<GraphResponse> responses = new ArrayList<>();
        for (GraphRequest request : new ArrayList<>(requests)) {
            responses.add(request.executeAndCallBack());
        }
        return responses;
    }

    /** executeAsync: answers every request, in order, on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The requests also run on the main thread here, whereas the real SDK sends them
                // on a background task and only calls back on the main thread.
                executeAndWait();
            }
        });
    }
}
