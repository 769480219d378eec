/*
 * Stand-in for com.facebook.accountkit.AccessToken (Account Kit 4.x). NewUserProfileActivity reads
 * getAccountId (stored as accountkit_id) and getToken (sent as X-ACCESS-TOKEN).
 * Tokens made by AccountKit.logInWithPhone are "ak-" + the account id.
 */
package com.facebook.accountkit;

public final class AccessToken {

    private final String token;
    private final String accountId;

    public AccessToken(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " accountId:" + accountId + "}";
    }
}
