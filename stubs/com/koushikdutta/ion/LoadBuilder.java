/*
 * Stand-in for what Ion.with(Context) answers (Ion's LoadBuilder; the app never names this type).
 * Written from the callers: load(url) starts a GET that becomes a POST once a body is set,
 * load(method, url) starts a request whose method stays the given one.
 */
package com.koushikdutta.ion;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders.Any.B;

public final class LoadBuilder {
    private final Context context;

    LoadBuilder(Context context) {
        this.context = context;
    }

    public B load(String url) {
        return new Request(context, null, url);
    }

    public B load(String method, String url) {
        return new Request(context, method, url);
    }
}
