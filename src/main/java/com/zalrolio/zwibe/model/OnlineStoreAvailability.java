/*
 * Holds one store listing: a store id, name and logo, a price kept as text, and a url. Gson fills
 * it from JSON keys, and @Parcel marks it for Parceler wrapping.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class OnlineStoreAvailability
{

        @SerializedName("id")
        public int id;
        @SerializedName("online_store_id")
        public int online_store_id;
        @SerializedName("online_store_logo")
        public String online_store_logo;
        @SerializedName("online_store_name")
        public String online_store_name;
        @SerializedName("price")
        public String price;
        @SerializedName("url")
        public String url;

}
