/*
 * Holds a server reply's message and error strings. Success means only that error is null,
 * whatever message holds.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class GenericResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("error")
    public String error;

    public boolean isSuccessful() {
        return error == null;
    }
}
