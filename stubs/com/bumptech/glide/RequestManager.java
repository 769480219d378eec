/*
 * Stand-in for Glide 3's RequestManager (what Glide.with answers; the app never names this type).
 * Written from the callers: load(String), load(Integer resource id; load(int) boxes to it) and
 * load(File). Each answers a drawable request (DrawableRequestBuilder.java). A null model is allowed: it shows the
 * placeholder.
 */
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

/**
 * Only three load overloads, each answering a DrawableRequestBuilder, where Glide 3's load answers
 * a DrawableTypeRequest.
 */
public final class RequestManager {
    private final Context context;
    private final Object host;

    RequestManager(Context context, Object host) {
        this.context = context;
        this.host = host;
    }

    public DrawableRequestBuilder<String> load(String url) {
        return new DrawableRequestBuilder<>(new RequestSpec(context, host, url));
    }

    public DrawableRequestBuilder<File> load(File file) {
        return new DrawableRequestBuilder<>(new RequestSpec(context, host, file));
    }

    /** load(Integer resourceId) */
    public DrawableRequestBuilder<Integer> load(Integer resourceId) {
        return new DrawableRequestBuilder<>(new RequestSpec(context, host, resourceId));
    }

}
