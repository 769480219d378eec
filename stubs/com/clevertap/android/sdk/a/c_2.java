/*
 * Stand-in for CleverTapPermissionsNotSatisfied (CleverTap Android SDK 3.x), obfuscated as
 * com.clevertap.android.sdk.a.c_2: a checked exception that CleverTapAPI.a(Context) declares and
 * ZwibeApplication catches. The stand-in never throws it.
 */
package com.clevertap.android.sdk.a;

public class c_2 extends Exception {

    public c_2(String message) {
        super(message);
    }
}
