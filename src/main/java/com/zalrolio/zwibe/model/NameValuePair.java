/*
 * Gson-mapped pair of string fields read from "name" and "value".
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

public class NameValuePair {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
}
