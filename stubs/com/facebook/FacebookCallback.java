/*
 * Stand-in for com.facebook.FacebookCallback<T> (Facebook SDK 4.x). PostApi implements it for the
 * share dialog: onSuccess, onCancel, onError. The login stand-in LoginManager answers through it
 * too, with a com.facebook.login.LoginResult.
 */
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
