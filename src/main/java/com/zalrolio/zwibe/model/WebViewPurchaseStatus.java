/*
 * Gson- and Parceler-mapped purchase status record that links a user, post, online store, product
 * code and variant to a status string.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class WebViewPurchaseStatus {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("product_code")
    public String productCode;
    @SerializedName("online_store_id")
    public int onlineStoreId;
    @SerializedName("status")
    public String purchaseStatus;
    @SerializedName("post_id")
    public int postId;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("product_variant_id")
    public int productVariantId;

    public WebViewPurchaseStatus() {
        // This no-argument constructor is used by Gson and by the Parceler wrapper, and it starts
        // purchaseStatus and productCode as empty strings rather than null, so JSON without those
        // keys leaves them empty.
        purchaseStatus = "";
        productCode = "";
    }

    public WebViewPurchaseStatus(String userId, int postId, String productCode, int onlineStoreId, String uuid, int productVariantId, String purchaseStatus) {
        this.userId = userId;
        this.postId = postId;
        this.productCode = productCode;
        this.onlineStoreId = onlineStoreId;
        this.uuid = uuid;
        this.productVariantId = productVariantId;
        this.purchaseStatus = purchaseStatus;
    }
}
