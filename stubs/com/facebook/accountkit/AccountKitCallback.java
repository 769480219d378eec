/*
 * Stand-in for com.facebook.accountkit.AccountKitCallback<T> (Account Kit 4.x), implemented by
 * NewUserProfileActivity for AccountKit.getCurrentAccount; AccountKit.logInWithPhone answers
 * through it too.
 */
package com.facebook.accountkit;

public interface AccountKitCallback<T> {

    void onSuccess(T result);

    void onError(AccountKitError error);
}
