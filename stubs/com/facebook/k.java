/*
 * Stand-in for com.facebook.FacebookException (Facebook SDK 4.x), obfuscated as k: the error type
 * of the com.facebook.h callback (PostApi.shareToFacebook). Unchecked, as in the real SDK.
 */
package com.facebook;

public class k extends RuntimeException {

    public k() {
    }

    public k(String message) {
        super(message);
    }

    public k(String message, Throwable cause) {
        super(message, cause);
    }
}
