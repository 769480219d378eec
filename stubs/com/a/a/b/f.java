/*
 * Stand-in for the HTTP client's completion callback, named com.a.a.b.f in the app's build
 * (Ion/AndroidAsync FutureCallback). Written from its callers: service/CachedCallback implements it,
 * UserService has two anonymous implementations. The stand-in calls a(...) exactly once per request,
 * on the main looper: a(exception, null) for a network or parse failure, a(null, result) otherwise.
 */
package com.a.a.b;

public interface f<T> {
    void a(Exception e, T result);
}
