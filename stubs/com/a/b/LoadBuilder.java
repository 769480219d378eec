/*
 * Stand-in for what com.a.b.j.a(Context) answers (Ion's LoadBuilder; the app never names this
 * type). Written from the callers: b(url) starts a GET that becomes a POST once a body is set,
 * j(method, url) starts a request whose method stays the given one.
 */
package com.a.b;

import android.content.Context;

import com.a.b.b.c_2;

public final class LoadBuilder {
    private final Context context;

    LoadBuilder(Context context) {
        this.context = context;
    }

    /** load(url) */
    public c_2.a_2.a_3 b(String url) {
        return new Request(context, null, url);
    }

    /** load(method, url) */
    public c_2.a_2.a_3 j(String method, String url) {
        return new Request(context, method, url);
    }
}
