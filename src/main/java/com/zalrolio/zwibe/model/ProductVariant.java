/*
 * Data holder for one product variant, including its availability lists and variant types.
 * @SerializedName maps fields to JSON keys for Gson, and @Parcel marks the class for Parceler,
 * whose read methods fill the fields directly.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ProductVariant {

    @SerializedName("retail_store_availability")
    public List<RetailStoreAvailability> retail_store_availability;

    @SerializedName("online_store_availability")
    public List<OnlineStoreAvailability> online_store_availability;

    @SerializedName("price")
    public String price;

    @SerializedName("image_url")
    public String image_url;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("id")
    public int id;

    @SerializedName("image_medium_url")
    public String image_medium_url;

    @SerializedName("product_variant_types")
    public List<ProductVariantType> product_variant_types;

    @SerializedName("image_thumb_url")
    public String image_thumb_url;

    /**
     * The parcel read methods call this no-argument constructor before assigning fields.
     */
    public ProductVariant(){

    }

    /**
     * Sets only name and image_thumb_url, with the picture argument stored as the thumbnail. All
     * lists stay null.
     */
    public ProductVariant(String name, String picture) {
        this.name = name;
        this.image_thumb_url = picture;
    }
}
