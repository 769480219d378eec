/*
 * Data holder for a product. @SerializedName maps each field to its JSON key for Gson, and @Parcel
 * marks the class for Parceler.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Product {

    @SerializedName("product_variants")
    public List<ProductVariant> product_variants;

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("description")
    public String description;

    @SerializedName("image_thumb_url")
    public String image_thumb_url;

    /**
     * The parcel read method calls this constructor before assigning fields, so it must remain
     * accessible.
     */
    public Product(){

    }

    public Product(String name, String picture) {
        this.name = name;
        this.image_thumb_url = picture;
    }
}
