/*
 * Holds a user's self-supplied contact details and emails, mapped to JSON keys by Gson and marked
 * for Parceler transfer.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel()
public class UserDetails {
    @SerializedName("user_given_email")
    public String user_given_email;
    @SerializedName("user_given_name")
    public String user_given_name;
    @SerializedName("user_given_phone_number")
    public String user_given_phone_number;
    @SerializedName("acckit_phone_number")
    public String acckit_phone_number;
    @SerializedName("email")
    public String email;
}
