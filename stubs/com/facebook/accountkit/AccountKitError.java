/*
 * Stand-in for com.facebook.accountkit.AccountKitError (Account Kit 4.x): the error given to
 * AccountKitCallback.onError, e.g. when getCurrentAccount is asked with no one signed in.
 */
package com.facebook.accountkit;

public final class AccountKitError {

    private final String userFacingMessage;

    public AccountKitError(String userFacingMessage) {
        this.userFacingMessage = userFacingMessage;
    }

    public String getUserFacingMessage() {
        return userFacingMessage;
    }

    @Override
    public String toString() {
        return "{AccountKitError: " + userFacingMessage + "}";
    }
}
