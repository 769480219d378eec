/*
 * Plain holder for an SMS sender name and an online store id, filled by Gson from the JSON keys
 * sender_name and online_store_id.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SmsConfig {

    @SerializedName("sender_name")
    public String senderName;
    @SerializedName("online_store_id")
    public int onlineStoreId;

    public SmsConfig(String senderName,int onlineStoreId) {
        this.senderName = senderName;
        this.onlineStoreId = onlineStoreId;
    }
    public SmsConfig() {

    }
}
