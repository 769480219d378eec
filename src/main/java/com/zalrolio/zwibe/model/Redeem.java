/*
 * Holds one redeem record as Gson fills it from JSON, with the key for each field given by its
 * @SerializedName. Two helpers format its date strings for display through AppUtils. The @Parcel
 * annotation pairs it with Redeem$$Parcelable, which reads and writes these public fields
 * directly.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Redeem {

    @SerializedName("user_id")
    public int user_id;

    @SerializedName("expires_on")
    public String expires_on;

    @SerializedName("status")
    public String status;

    @SerializedName("days_to_complete")
    public int days_to_complete;

    @SerializedName("amount")
    public int amount;

    @SerializedName("user")
    public User user;
    @SerializedName("created_at")
    public String created_at;

    @SerializedName("voucher")
    public Voucher voucher;

    @SerializedName("voucher_code")
    public String voucher_code;

    @SerializedName("reason")
    public String reason;

    @SerializedName("pin")
    public String pin;

    @SerializedName("id")
    public int id;

    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("voucher_id")
    public int voucher_id;


    /**
     * Parses updated_at with AppUtils.parseIstTimestamp and formats that moment for display.
     */
    public String getDateToComplete() {
        Date date = AppUtils.parseIstTimestamp(updated_at);
        return AppUtils.formatDate(date.getTime());
    }

    public String getExpiryDate() {
        Date date = AppUtils.parseDate(expires_on);
        // Returns an empty string when AppUtils.parseDate gives null for expires_on.
        return date != null ? AppUtils.formatDate(date.getTime()) : "";
    }
}
