/*
 * Stand-in for CleverTapPermissionsNotSatisfied (CleverTap Android SDK 3.x): a checked
 * exception that CleverTapAPI.getInstance(Context) declares and ZwibeApplication catches. The
 * stand-in never throws it.
 */
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {

    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
