/*
 * Stand-in for the obfuscated twin of com.facebook.accountkit.AccountKit,
 * com.facebook.accountkit.a_2: UserService.logOut calls c() = logOut(), SplashActivity calls
 * e() = getCurrentAccessToken() and compares it with null. Both act on AccountKit's saved session.
 */
package com.facebook.accountkit;

public final class a_2 {

    private a_2() {
    }

    /** logOut */
    public static void c() {
        AccountKit.logOut();
    }

    /** getCurrentAccessToken */
    public static AccessToken e() {
        return AccountKit.getCurrentAccessToken();
    }
}
