/*
 * Data holder of three strings for one variation, mapped to JSON keys for Gson and marked for
 * Parceler. Its id is a String.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ProductVariantType {

    @SerializedName("variation_type")
    public String variation_type;

    @SerializedName("id")
    public String id;

    @SerializedName("variation_value")
    public String variation_value;
}
