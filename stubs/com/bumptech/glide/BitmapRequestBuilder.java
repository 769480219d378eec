/*
 * Stand-in for Glide 3's BitmapRequestBuilder (what DrawableRequestBuilder.j(), i.e. asBitmap(),
 * answers; the app never names this type). Written from the callers (OrderDetailsActivity,
 * OrderSummaryActivity, PostViewImageActivity):
 *   a(int) placeholder, a(g.d_2<String, Bitmap>) listener (gets the Bitmap), b() fitCenter,
 *   a(ImageView) into: on success the view gets the bitmap through setImageBitmap.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapRequestBuilder<ModelType> {
    private final RequestSpec spec;

    BitmapRequestBuilder(RequestSpec spec) {
        this.spec = spec;
    }

    /** placeholder(resourceId) */
    public BitmapRequestBuilder<ModelType> a(int placeholderResourceId) {
        spec.placeholderId = placeholderResourceId;
        return this;
    }

    /** listener(..) */
    public BitmapRequestBuilder<ModelType> a(com.bumptech.glide.g.d_2<? super ModelType, Bitmap> listener) {
        spec.listener = listener;
        return this;
    }

    /** fitCenter() */
    public BitmapRequestBuilder<ModelType> b() {
        spec.transform(Transformations.FIT_CENTER);
        return this;
    }

    /** into(ImageView) */
    public void a(ImageView view) {
        ImageLoader.get(spec.context).into(spec, view, true);
    }
}
