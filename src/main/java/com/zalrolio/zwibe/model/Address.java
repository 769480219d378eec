/*
 * Holds one postal address as public fields that Gson fills from JSON, each key named by
 * @SerializedName; the Parceler annotation lets Address$$Parcelable copy these fields into and out
 * of a Parcel.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Address {

    @SerializedName("country")
    public String country;

    @SerializedName("address_line2")
    public String address_line2;

    @SerializedName("user_id")
    public int user_id;

    @SerializedName("address_line1")
    public String address_line1;

    @SerializedName("city")
    public String city;

    @SerializedName("address_identifier")
    public String address_identifier;

    @SerializedName("pin_code")
    public String pin_code;

    @SerializedName("name")
    public String name;

    @SerializedName("phone_number")
    public String phone_number;

    @SerializedName("id")
    public int id;

    @SerializedName("state")
    public String state;

    /**
     * Kept as an int rather than a boolean, so both the JSON value and the parcel carry a number
     * here.
     */
    @SerializedName("is_default")
    public int is_default;

}
