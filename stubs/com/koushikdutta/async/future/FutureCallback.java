/*
 * Stand-in for the HTTP client's completion callback (AndroidAsync's FutureCallback, as Ion uses
 * it). Written from its callers: service/CachedCallback implements it, UserService has two
 * anonymous implementations. The stand-in calls onCompleted exactly once per request, on the main
 * looper: onCompleted(exception, null) for a network or parse failure, onCompleted(null, result)
 * otherwise.
 */
package com.koushikdutta.async.future;

public interface FutureCallback<T> {
    void onCompleted(Exception e, T result);
}
