/*
 * Holds the id, name and facebook_id strings that Gson maps from the matching JSON keys.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Follower {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("facebook_id")
    public String facebook_id;
}
