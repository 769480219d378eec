package com.zalrolio.zwibe.service;

import android.content.Context;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.CampaignResponse;
import com.zalrolio.zwibe.model.Tags;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Static calls for device registration and tag lookup; results come back through ResultCallback.
 */
public class UserApi {

    /**
     * "uuid" is added only for a non-null, non-empty userId; otherwise the body holds just the
     * "device" object.
     */
    public static void registerDevice(final Context context, String userId, final ResultCallback<CampaignResponse> callback) {
        JsonObject jsonObject = new JsonObject();
        if(userId!=null && userId.length()>0)
            jsonObject.addProperty("uuid",userId);
        jsonObject.add("device", DeviceInfo.buildDeviceJson(context));
        com.a.b.b.c_2.a_2.c_3 mRequest = com.a.b.j.a(context)
                .b(ApiUrls.userInstallsUrl())
                .b(jsonObject);
        mRequest.a(new TypeToken<CampaignResponse>() {

        }).a(new CachedCallback<CampaignResponse>() {
            @Override
            public void onSuccess(CampaignResponse campaignResponse) {
                callback.onResult(campaignResponse);
            }

            // On failure the caller's callback is not called at all.
            @Override
            public void onFailure(boolean networkError) {

            }
        });
    }

    /**
     * Uses the application instance, so no caller context is needed.
     */
    public static void fetchTags(final ResultCallback<List<Tags>> callback) {
        com.a.b.b.c_2.a_2.a_3 mRequest = com.a.b.j.a(ZwibeApplication.getInstance())
                .b(ApiUrls.tagsUrl());
        mRequest.a(new TypeToken<List<Tags>>() {

        }).a(new CachedCallback<List<Tags>>() {
            @Override
            public void onSuccess(List<Tags> tags) {
                callback.onResult(tags);
            }

            @Override
            public void onFailure(boolean networkError) {
                callback.onDone(networkError);
            }
        });
    }


}
