/*
 * Stand-in for CleverTapMetaDataNotFoundException (CleverTap Android SDK 3.x): a checked
 * exception that CleverTapAPI.getInstance(Context) declares and ZwibeApplication catches. The
 * stand-in never throws it.
 */
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {

    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
