/*
 * IntentService that picks one of two background jobs by the string extra "message_type". One job
 * refreshes the cached tags when the last refresh recorded in AppPrefs is at least three days old.
 * The other hands a Facebook access token to UserService, ignoring the result. Any other or
 * missing message does nothing.
 */
package com.zalrolio.zwibe.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.db.CacheStore;
import com.zalrolio.zwibe.model.Tags;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.facebook.AccessToken;

import java.util.Date;
import java.util.List;

public class BackgroundService extends IntentService {

    /**
     * A public no-argument constructor is what Android uses to create the service from its
     * manifest entry.
     */
    public BackgroundService() {
        super("NoName");
    }

    public BackgroundService(String name) {
        super(name);
    }

    private void refreshTagsIfStale() {
        Date now = new Date();
        long diff = now.getTime() - AppPrefs.getTagsLastUpdated();
        // Integer division rounds down: 2 days 23 hours gives 2, so nothing is downloaded. A time
        // that was never set (0) gives the whole epoch span and triggers a refresh.
        long diffDays = diff / (1000 * 60 * 60 * 24);
        if (diffDays >= 3) {
            downloadTags();
        }
    }

    private void uploadUserDetails(AccessToken token) {
        // The outcome is discarded through NoOpCallback, so a failed upload is neither retried nor
        // reported.
        UserService.loginWithFacebookBatch(token, new NoOpCallback());
    }

    /**
     * Cached tags are cleared before the request goes out, so readers see no tags until the
     * callback inserts the new list. The time is stored only once the tags came back, so a
     * refresh that got none is tried again on the next start.
     */
    private void downloadTags() {
        final CacheStore cacheStore = CacheStore.getInstance(ZwibeApplication.getInstance());
        cacheStore.clearTags();
        Log.i("test123", "deleteing tags");
        UserApi.fetchTags(new ResultCallback<List<Tags>>() {
            @Override
            public void onResult(final List<Tags> tags) {
                Log.i("test123", "response from tags");
                if (tags == null)
                    return;
                AppPrefs.setTagsLastUpdated(new Date().getTime());
                // The database insert is moved onto an AsyncTask so it does not run on the thread
                // that delivers the callback.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        Log.i("test123", "inserting from tags");
                        cacheStore.insertTags(tags);
                        return null;
                    }
                }.execute();
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra("com.zalrolio.zwibe.message_type");
        if ("com.zalrolio.zwibe.download_tags".equals(message)) {
            refreshTagsIfStale();
        } else if ("com.zalrolio.zwibe.upload_user_details".equals(message)) {
            // If the extra is absent, the null token is passed on unchanged.
            AccessToken token = intent.getParcelableExtra("com.zalrolio.zwibe.fb_token");
            uploadUserDetails(token);
        }
    }

}
