/*
 * Gson target for a response whose campaign object sits under the "campaign" key.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

public class CampaignResponse {
    @SerializedName("campaign")
    public Campaign campaign;
}
