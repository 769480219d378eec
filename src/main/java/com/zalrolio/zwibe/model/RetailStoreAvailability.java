/*
 * Plain data holder for one availability record: string and int fields plus a list of
 * AvailabilityOption objects. Gson fills the public fields from JSON keys that match their names,
 * and RetailStoreAvailability$$Parcelable reads and writes each field directly.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RetailStoreAvailability {
    @SerializedName("retail_store_name")
    public String retail_store_name;

    @SerializedName("retail_store_logo")
    public String retail_store_logo;

    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("price")
    public String price;
    @SerializedName("id")
    public int id;
    @SerializedName("product_id")
    public int product_id;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("retail_store_id")
    public int retail_store_id;
    @SerializedName("store_branch_id")
    public int store_branch_id;
    @SerializedName("option_name")
    public String option_name;
    @SerializedName("product_variant_id")
    public int product_variant_id;
    @SerializedName("availability_options")
    public List<AvailabilityOption> availability_options;
}
