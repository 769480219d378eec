/*
 * Wallet data model: redeem vouchers, claims, vouchers and a user. Gson maps JSON keys; Parceler's
 * @Parcel pairs it with Wallet$$Parcelable.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Wallet {
    @SerializedName("redeem_vouchers")
    public List<Redeem> redeem_vouchers;

    @SerializedName("claims")
    public List<Claim> claims;

    @SerializedName("vouchers")
    public List<Voucher> vouchers;

    @SerializedName("user")
    public User user;
}
