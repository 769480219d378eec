/*
 * Stand-in for com.facebook.FacebookCallback<T> (Facebook SDK 4.x), obfuscated as h. PostApi
 * implements it for the share dialog: a(T) = onSuccess, a() = onCancel, a(k) = onError. The login
 * stand-in com.facebook.login.f answers through it too, with a com.facebook.login.LoginResult.
 */
package com.facebook;

public interface h<T> {

    /** onSuccess */
    void a(T result);

    /** onCancel */
    void a();

    /** onError */
    void a(k error);
}
