/*
 * Fluent builder for the Intent that opens ImageCropActivity. The input URI becomes the intent's
 * data and the output URI goes in MediaStore.EXTRA_OUTPUT. withSquareAspect adds 1:1 aspect
 * extras, and build sets the target class. start launches the crop with request code 6709, and the
 * caller gets the result back under that code.
 */
package com.zalrolio.zwibe.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalrolio.zwibe.activities.ImageCropActivity;

public class ImageCropIntentBuilder {

    private Intent intent;

    private ImageCropIntentBuilder(Uri input, Uri output) {
        intent = new Intent();
        intent.setData(input);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    public static ImageCropIntentBuilder create(Uri input, Uri output) {
        return new ImageCropIntentBuilder(input, output);
    }

    public ImageCropIntentBuilder withSquareAspect() {
        intent.putExtra("aspect_x", 1);
        intent.putExtra("aspect_y", 1);
        return this;
    }

    /**
     * Returns the same Intent the builder keeps changing, not a copy, so later calls on this
     * builder affect an intent that was already built.
     */
    public Intent build(Context context) {
        intent.setClass(context, ImageCropActivity.class);
        return intent;
    }

    public void start(Activity activity) {
        // default request code for the crop result
        startForResult(activity, 6709);
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(build(activity), requestCode);
    }
}
