/*
 * Stand-in for com.facebook.accountkit.PhoneNumber (Account Kit 4.x), the value of
 * Account.getPhoneNumber().
 * NewUserProfileActivity uses toString() (the full number, "+" country code and number, e.g.
 * "+919876543210") and getPhoneNumber (the number without the country code).
 */
package com.facebook.accountkit;

public final class PhoneNumber {

    private final String countryCode;
    private final String phoneNumber;

    public PhoneNumber(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        return "+" + countryCode + phoneNumber;
    }
}
