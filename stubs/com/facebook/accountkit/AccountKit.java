/*
 * Stand-in for com.facebook.accountkit.AccountKit (Account Kit 4.x, shut down in 2020).
 * ZwibeApplication calls initialize(Context); NewUserProfileActivity and SplashActivity call
 * getCurrentAccessToken(), NewUserProfileActivity getCurrentAccount(AccountKitCallback<Account>),
 * and UserService.logOut calls logOut().
 * For the login screen there is logInWithPhone(AccountKitCallback<AccessToken>): a phone login
 * with no SMS and no screen, for the phone that zwibe.stub.accountkit.phone names (10 digits,
 * default "9876543210") and the account id zwibe.stub.accountkit.id (default "2000000001"); the
 * token is "ak-" + id. The current token and phone are kept in the app's SharedPreferences (private
 * file "com.facebook.accountkit.stub.AccessTokenManager"), so a saved session survives a restart;
 * logOut clears them. Callbacks come on the main thread.
 */
package com.facebook.accountkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AccountKit {

    static final String TAG = "AccountKitStub";
    static final String DEFAULT_PHONE = "9876543210";
    static final String DEFAULT_ID = "2000000001";

    private static final String PREFS = "com.facebook.accountkit.stub.AccessTokenManager";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_PHONE = "phone";

    private static Context applicationContext;
    private static AccessToken currentToken;
    private static String currentPhone;

    private AccountKit() {
    }

    /** Keeps the application context and restores the saved session from it. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        applicationContext = app;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token != null) {
            currentToken = new AccessToken(token, prefs.getString(KEY_ACCOUNT_ID, null));
            currentPhone = prefs.getString(KEY_PHONE, null);
            Log.i(TAG, "restored session of account " + currentToken.getAccountId());
        } else {
            currentToken = null;
            currentPhone = null;
        }
    }

    /** The token of the signed-in account, or null. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    /** Answers with the signed-in account, or with an error when there is none. */
    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final AccessToken token;
        final String phone;
        synchronized (AccountKit.class) {
            token = currentToken;
            phone = currentPhone;
        }
        // The account is built from the token and phone held in memory with no server call,
        // whereas the real SDK fetches the account from its server.
        post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onError(new AccountKitError("No current access token"));
                } else {
                    // The country code is always 91 here, whatever the phone, while the real
                    // account gives the code of the number the user verified.
                    callback.onSuccess(new Account(token.getAccountId(), new PhoneNumber("91",
                            phone != null ? phone : System.getProperty("zwibe.stub.accountkit.phone", DEFAULT_PHONE))));
                }
            }
        });
    }

    /** Signs in the configured phone user; the new token becomes current and goes to the callback. */
    public static void logInWithPhone(final AccountKitCallback<AccessToken> callback) {
        String phone = System.getProperty("zwibe.stub.accountkit.phone", DEFAULT_PHONE);
        String id = System.getProperty("zwibe.stub.accountkit.id", DEFAULT_ID);
        // A phone that is not 10 digits only draws a warning, and the login still succeeds with
        // it; the real SDK verifies the number by SMS.
        if (!phone.matches("\\d{10}")) {
            Log.w(TAG, "zwibe.stub.accountkit.phone should be 10 digits: " + phone);
        }
        final AccessToken token = new AccessToken("ak-" + id, id);
        setCurrent(token, phone);
        Log.i(TAG, "logged in with phone " + phone + " as account " + id);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /** Clears the current (saved) token. */
    public static void logOut() {
        setCurrent(null, null);
        Log.i(TAG, "logged out of Account Kit");
    }

    private static synchronized void setCurrent(AccessToken token, String phone) {
        currentToken = token;
        currentPhone = phone;
        if (applicationContext == null) {
            return;
        }
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (token == null) {
            editor.clear();
        } else {
            editor.putString(KEY_TOKEN, token.getToken())
                    .putString(KEY_ACCOUNT_ID, token.getAccountId())
                    .putString(KEY_PHONE, phone);
        }
        editor.commit();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
