/*
 * Gson- and Parceler-mapped voucher with its two descriptions, the owning online store both by id
 * and as an object, and its list of amount options; Voucher$$Parcelable parcels every field.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Voucher {
    @SerializedName("id")
    public int id;

    @SerializedName("short_description")
    public String short_description;

    @SerializedName("long_description")
    public String long_description;

    @SerializedName("online_store_id")
    public int online_store_id;

    @SerializedName("online_store")
    public OnlineStore online_store;

    @SerializedName("voucher_options")
    public List<VoucherOptions> voucher_options;
}
