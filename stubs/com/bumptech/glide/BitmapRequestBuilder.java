/*
 * Stand-in for Glide 3's BitmapRequestBuilder (what DrawableRequestBuilder.asBitmap() answers; the
 * app never names this type). Written from the callers (OrderDetailsActivity,
 * OrderSummaryActivity, PostViewImageActivity): placeholder(int), listener(RequestListener<String,
 * Bitmap>) (gets the Bitmap), fitCenter(), and into(ImageView): on success the view gets the
 * bitmap through setImageBitmap.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.bumptech.glide.request.RequestListener;

public final class BitmapRequestBuilder<ModelType> {
    private final RequestSpec spec;

    BitmapRequestBuilder(RequestSpec spec) {
        this.spec = spec;
    }

    public BitmapRequestBuilder<ModelType> placeholder(int placeholderResourceId) {
        spec.placeholderId = placeholderResourceId;
        return this;
    }

    /** listener(..) */
    public BitmapRequestBuilder<ModelType> listener(RequestListener<? super ModelType, Bitmap> listener) {
        spec.listener = listener;
        return this;
    }

    public BitmapRequestBuilder<ModelType> fitCenter() {
        spec.transform(Transformations.FIT_CENTER);
        return this;
    }

    /**
     * Returns nothing here, while Glide 3's into(ImageView) returns the Target it loads into.
     */
    public void into(ImageView view) {
        ImageLoader.get(spec.context).into(spec, view, true);
    }
}
