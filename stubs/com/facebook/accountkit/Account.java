/*
 * Stand-in for com.facebook.accountkit.Account (Account Kit 4.x), what
 * AccountKit.getCurrentAccount answers with. NewUserProfileActivity reads getPhoneNumber.
 */
package com.facebook.accountkit;

public final class Account {

    private final String id;
    private final PhoneNumber phoneNumber;

    Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public String getId() {
        return id;
    }
}
