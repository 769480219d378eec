package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Gson and Parceler both fill the public fields; created_at and updated_at stay as raw strings.
 */
@Parcel
public class AvailabilityOption {

    @SerializedName("retail_store_availability_id")
    public int retail_store_availability_id;

    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("id")
    public int id;

    @SerializedName("is_available")
    public int is_available;

    @SerializedName("option")
    public String option;

}
