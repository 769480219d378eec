/*
 * Plain data holder for an online store, with public fields and no behavior. Gson maps each JSON
 * key named in @SerializedName to the field of the same name. @Parcel ties the class to
 * OnlineStore$$Parcelable, which copies all fifteen fields in a fixed order. When a key is absent,
 * the field keeps its default of 0 or null.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class OnlineStore {

    @SerializedName("contact_name")
    public String contact_name;

    @SerializedName("address")
    public String address;

    @SerializedName("thumb_width")
    public int thumb_width;

    @SerializedName("pin_code")
    public String pin_code;

    @SerializedName("thumb_height")
    public int thumb_height;

    @SerializedName("integer")
    public int integer;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("logo_updated_at")
    public String logo_updated_at;

    @SerializedName("phone")
    public String phone;

    @SerializedName("logo_file_name")
    public String logo_file_name;

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("logo_content_type")
    public String logo_content_type;

    @SerializedName("logo_thumb_url")
    public String logo_thumb_url;

    @SerializedName("logo_file_size")
    public int logo_file_size;
}
