/*
 * Holds one user, read from JSON key "user", and parcelable through Parceler.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class CheckItOut {

    @SerializedName("user")
    public User user;
}
