/*
 * Stand-in for com.facebook.FacebookException (Facebook SDK 4.x): the error type of the
 * FacebookCallback (PostApi.shareToFacebook). Unchecked, as in the real SDK.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
