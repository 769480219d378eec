/*
 * Holds one order as public fields. Gson fills them from the JSON keys named in each
 * @SerializedName, and Parceler's @Parcel lets Order$$Parcelable copy them into and out of a
 * Parcel. Besides the order details, it carries optional nested Post, Product, ProductVariant and
 * User objects next to their int ids.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Order {
    @SerializedName("address_line1")
    public String address_line1;
    @SerializedName("address_line2")
    public String address_line2;
    @SerializedName("city")
    public String city;
    @SerializedName("country")
    public String country;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("delivery_date")
    public String delivery_date;
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("option")
    public String option;
    @SerializedName("payment_id")
    public String payment_id;
    @SerializedName("payment_request_id")
    public String payment_request_id;
    @SerializedName("payment_status")
    public String payment_status;
    @SerializedName("payment_type")
    public String payment_type;
    @SerializedName("payment_url")
    public String payment_url;
    @SerializedName("phone_number")
    public String phone_number;
    @SerializedName("pin_code")
    public String pin_code;
    @SerializedName("post")
    public Post post;
    @SerializedName("post_id")
    public int post_id;
    @SerializedName("price")
    public String price;
    @SerializedName("product")
    public Product product;
    @SerializedName("product_id")
    public int product_id;
    @SerializedName("product_variant")
    public ProductVariant product_variant;
    @SerializedName("product_variant_id")
    public int product_variant_id;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("reason")
    public String reason;
    @SerializedName("retail_store_id")
    public int retail_store_id;
    @SerializedName("state")
    public String state;
    @SerializedName("status")
    public String status;
    @SerializedName("store_branch_id")
    public int store_branch_id;
    @SerializedName("total_price")
    public String total_price;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("user")
    public User user;
    @SerializedName("user_id")
    public int user_id;

    /**
     * Returns delivery_date redrawn for display: AppUtils.parseDate reads the stored string,
     * getTime takes its time value, and AppUtils.formatDate renders that, so the output format is
     * whatever formatDate produces.
     */
    public String getDeliveryDate(){
        return AppUtils.formatDate(AppUtils.parseDate(delivery_date).getTime());
    }

}
