/*
 * Stand-in for com.facebook.accountkit.AccessToken (Account Kit 4.x). NewUserProfileActivity reads
 * a() = getAccountId (stored as accountkit_id) and d() = getToken (sent as X-ACCESS-TOKEN).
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

    /** getAccountId */
    public String a() {
        return accountId;
    }

    /** getToken */
    public String d() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " accountId:" + accountId + "}";
    }
}
