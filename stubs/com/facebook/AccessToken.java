/*
 * Stand-in for com.facebook.AccessToken (Facebook SDK 4.x): getCurrentAccessToken and isExpired
 * (SplashActivity), getToken (UserService sends it as X-ACCESS-TOKEN). It is Parcelable because
 * SplashActivity puts it in an Intent for BackgroundService.
 * The current token is kept in the app's SharedPreferences (private file
 * "com.facebook.stub.AccessTokenManager"), so a saved session survives a restart; it is set by the
 * login stand-in (LoginManager) and cleared by its logout. Token strings are "fb-" + the
 * Facebook user id. Setting zwibe.stub.facebook.expired=true makes a restored token expired.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class AccessToken implements Parcelable {

    static final String PREFS = "com.facebook.stub.AccessTokenManager";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EXPIRES = "expires";

    /** Lifetime of a new token, as for a long-lived Facebook token: 60 days. */
    public static final long DEFAULT_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final long expires;

    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expires = expiresAtMillis;
    }

    /** getCurrentAccessToken: the token of the signed-in user, or null. */
    public static synchronized AccessToken getCurrentAccessToken() {
        // Before FacebookSdk.sdkInitialize this gives null, whereas the real SDK throws
        // FacebookSdkNotInitializedException.
        return current;
    }

    /** setCurrentAccessToken: a null token clears the session. Saved at once. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
        Context context = FacebookSdk.getApplicationContext();
        // Before sdkInitialize the token is only kept in memory and never saved, whereas the real
        // SDK throws FacebookSdkNotInitializedException here.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (token == null) {
            editor.clear();
        } else {
            editor.putString(KEY_TOKEN, token.token)
                    .putString(KEY_USER_ID, token.userId)
                    .putLong(KEY_EXPIRES, token.expires);
        }
        editor.commit();
    }

    static synchronized void loadCurrentAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            current = null;
            return;
        }
        long expires = prefs.getLong(KEY_EXPIRES, 0L);
        if (Boolean.getBoolean("zwibe.stub.facebook.expired")) {
            expires = 0L;
        }
        current = new AccessToken(token, prefs.getString(KEY_USER_ID, null), expires);
        Log.i(FacebookSdk.TAG, "restored session of Facebook user " + current.userId
                + (current.isExpired() ? " (expired)" : ""));
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " userId:" + userId + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the token, user id and expiry are written, so a token read back from a Parcel has
        // nothing else. The real token also carries its permissions, application id, source and
        // refresh time.
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeLong(expires);
    }

    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            return new AccessToken(source.readString(), source.readString(), source.readLong());
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
