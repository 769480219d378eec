/*
 * Stand-in for com.facebook.login.LoginResult (Facebook SDK 4.x): what the login stand-in
 * (LoginManager) hands to the callback registered with registerCallback. The login screen
 * passes getAccessToken() to UserService.loginWithFacebook.
 */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {

    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;

    /**
     * Unlike the SDK's LoginResult, no recently denied permissions are carried.
     */
    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
