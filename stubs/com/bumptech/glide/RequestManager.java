/*
 * Stand-in for Glide 3's RequestManager (what Glide.with / Glide.c / g_2.a / g_2.c answer; the app
 * never names this type). Written from the callers: load(String) / load(File) with the real names,
 * a(String) / a(Integer resource id; a(int) boxes to it) / a(File) with the obfuscated ones. Each
 * answers a drawable request (DrawableRequestBuilder.java). A null model is allowed: it shows the
 * placeholder.
 */
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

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

    /** load(String) */
    public DrawableRequestBuilder<String> a(String url) {
        return load(url);
    }

    /** load(Integer resourceId) */
    public DrawableRequestBuilder<Integer> a(Integer resourceId) {
        return new DrawableRequestBuilder<>(new RequestSpec(context, host, resourceId));
    }

    /** load(File) */
    public DrawableRequestBuilder<File> a(File file) {
        return load(file);
    }
}
