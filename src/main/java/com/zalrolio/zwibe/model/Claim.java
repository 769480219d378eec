/*
 * Holds one claim as received from JSON through Gson, with each field bound to the key named in
 * its SerializedName, and marked with Parcel so Claim$$Parcelable can carry it through an Android
 * Parcel. Two helpers pick display values, preferring the linked product variant and falling back
 * to the claim's own data.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Claim {
    @SerializedName("reason")
    public String reason;
    @SerializedName("amount")
    public int amount;
    @SerializedName("image_updated_at")
    public String image_updated_at;
    @SerializedName("online_store")
    public OnlineStore online_store;
    /**
     * The key is matched literally against incoming JSON, so its spelling must stay as is for the
     * field to be filled.
     */
    @SerializedName("days_to_compelete")
    public int days_to_compelete;
    @SerializedName("image_url")
    public String image_url;
    @SerializedName("product_variant")
    public ProductVariant product_variant;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("claim_type")
    public String claim_type;
    @SerializedName("is_user_claim")
    public int is_user_claim;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("image_content_type")
    public String image_content_type;
    @SerializedName("image_file_size")
    public long image_file_size;
    @SerializedName("post_id")
    public int post_id;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("post")
    public Post post;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("online_store_id")
    public int online_store_id;
    @SerializedName("image_file_name")
    public String image_file_name;
    @SerializedName("id")
    public int id;
    @SerializedName("product_variant_id")
    public int product_variant_id;
    @SerializedName("user")
    public User user;
    @SerializedName("status")
    public String status;

    /**
     * Returns the variant's thumbnail URL whenever a variant is attached, even if that URL is
     * null; only a missing variant falls back to image_url.
     */
    public String getClaimProductImageUrl() {
        if (product_variant != null) {
            return product_variant.image_thumb_url;
        } else {
            return image_url;
        }
    }

    public String getClaimProductName() {
        if (product_variant != null) {
            return product_variant.name;
        } else {
            // The fallback text carries HTML italic tags, while a variant's name is returned
            // unmarked.
            return "<i>Claim Requested</i>";
        }
    }
}
