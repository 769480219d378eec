/*
 * Plain holder for a tag name and its taggings count, filled by Gson from the JSON keys name and
 * taggings_count.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Tags {
    @SerializedName("name")
    public String name;

    @SerializedName("taggings_count")
    public int taggings_count;

    public Tags(String name,int taggings_count){
        this.name = name;
        this.taggings_count = taggings_count;
    }
    public Tags(){

    }
}
