/*
 * Part of the stand-in image loader (Glide 3, see Glide.java): the options that one request has
 * collected. The app never names this type.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

final class RequestSpec {
    final Context context;
    /** Activity or android.app.Fragment whose end drops the result, or null. */
    final Object host;
    final Object model;
    int placeholderId;
    int overrideWidth;
    int overrideHeight;
    /** null until centerCrop, fitCenter or a transform is chosen; the last choice wins. */
    Transformation<Bitmap>[] transformations;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    /** a com.bumptech.glide.request.RequestListener, or null. */
    Object listener;

    RequestSpec(Context context, Object host, Object model) {
        this.context = context;
        this.host = host;
        this.model = model;
    }

    RequestSpec copy() {
        RequestSpec c = new RequestSpec(context, host, model);
        c.placeholderId = placeholderId;
        c.overrideWidth = overrideWidth;
        c.overrideHeight = overrideHeight;
        c.transformations = transformations;
        c.diskCacheStrategy = diskCacheStrategy;
        c.listener = listener;
        return c;
    }

    @SuppressWarnings("unchecked")
    void transform(Transformation<?>... t) {
        transformations = (Transformation<Bitmap>[]) t.clone();
    }
}
