/*
 * Gson-mapped campaign record from the server's JSON.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

public class Campaign {
    @SerializedName("id")
    public int campaignId;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("profile_id")
    public int profileId;
    @SerializedName("post_id")
    public int postId;

    public boolean isValid() {
        // Valid needs a positive id and a uuid other than "no_uuid"; a null uuid passes this
        // check.
        return campaignId > 0 && !"no_uuid".equals(uuid);
    }
}
