/*
 * Stand-in for CleverTapMetaDataNotFoundException (CleverTap Android SDK 3.x), obfuscated as
 * com.clevertap.android.sdk.a.b_2: a checked exception that CleverTapAPI.a(Context) declares and
 * ZwibeApplication catches. The stand-in never throws it.
 */
package com.clevertap.android.sdk.a;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
