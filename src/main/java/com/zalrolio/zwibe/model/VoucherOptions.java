/*
 * Gson- and Parceler-mapped option of a voucher, holding its own id, an amount and the owning
 * voucher's id.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class VoucherOptions {

    @SerializedName("id")
    public int id;

    @SerializedName("amount")
    public int amount;

    @SerializedName("voucher_id")
    public int voucher_id;
}
