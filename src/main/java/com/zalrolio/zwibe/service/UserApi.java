/*
 * Registers the device and fetches the tag list, both without an auth header. registerDevice sends
 * a JSON body made of an optional uuid and the device object from DeviceInfo.buildDeviceJson. It
 * parses the reply as a CampaignResponse. fetchTags reads the tag list, using the application
 * instance as Ion's context.
 */
package com.zalrolio.zwibe.service;

import android.content.Context;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.CampaignResponse;
import com.zalrolio.zwibe.model.Tags;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.List;

public class UserApi {

    public static void registerDevice(final Context context, String userId, final ResultCallback<CampaignResponse> callback) {
        JsonObject jsonObject = new JsonObject();
        // uuid is left out entirely when userId is null or empty, so the body then holds only the
        // "device" member.
        if(userId!=null && userId.length()>0)
            jsonObject.addProperty("uuid",userId);
        jsonObject.add("device", DeviceInfo.buildDeviceJson(context));
        Builders.Any.F mRequest = Ion.with(context)
                .load(ApiUrls.userInstallsUrl())
                .setJsonObjectBody(jsonObject);
        mRequest.as(new TypeToken<CampaignResponse>() {

        }).setCallback(new CachedCallback<CampaignResponse>() {
            @Override
            public void onSuccess(CampaignResponse campaignResponse) {
                callback.onResult(campaignResponse);
            }

            // Failures are not reported, so the callback only ever receives a successful response.
            @Override
            public void onFailure(boolean networkError) {

            }
        });
    }

    public static void fetchTags(final ResultCallback<List<Tags>> callback) {
        Builders.Any.B mRequest = Ion.with(ZwibeApplication.getInstance())
                .load(ApiUrls.tagsUrl());
        mRequest.as(new TypeToken<List<Tags>>() {

        }).setCallback(new CachedCallback<List<Tags>>() {
            @Override
            public void onSuccess(List<Tags> tags) {
                callback.onResult(tags);
            }

            @Override
            public void onFailure(boolean networkError) {
                // Unlike registerDevice, a failure here reaches the caller through onDone with the
                // networkError flag.
                callback.onDone(networkError);
            }
        });
    }


}
