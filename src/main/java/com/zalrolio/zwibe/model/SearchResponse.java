/*
 * Groups search results as four lists of posts and users. Each list starts empty, so a Gson
 * response that lacks a key leaves an empty list rather than null.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class SearchResponse {
    @SerializedName("posts")
    public List<Post> posts = new ArrayList<>();

    @SerializedName("users")
    public List<User> users= new ArrayList<>();

    @SerializedName("brands")
    public List<User> brands= new ArrayList<>();

    @SerializedName("following")
    public List<User> following= new ArrayList<>();
}
