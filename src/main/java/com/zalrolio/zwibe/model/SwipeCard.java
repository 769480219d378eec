/*
 * Plain holder for a card's id, type, parameter value, image URL and message, all Strings filled
 * by Gson from identically named JSON keys.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SwipeCard {
    @SerializedName("obj_id")
    public String obj_id;

    @SerializedName("type")
    public String type ;

    @SerializedName("param_value")
    public String param_value;

    @SerializedName("image_url")
    public String image_url;

    @SerializedName("message")
    public String message;

    public SwipeCard() {

    }
}
