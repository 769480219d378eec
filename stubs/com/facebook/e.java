/*
 * Stand-in for the obfuscated CallbackManager type of the Facebook SDK 4.x, com.facebook.e.
 * PostApi.shareToFacebook takes the CallbackManager as this type, so
 * com.facebook.CallbackManager extends it. It declares nothing itself.
 */
package com.facebook;

public interface e {
}
