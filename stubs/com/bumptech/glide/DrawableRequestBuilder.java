/*
 * Stand-in for Glide 3's DrawableRequestBuilder (what RequestManager.load answers; the app never
 * names this type). Written from the callers:
 *   override(w,h)             the size to decode and transform to
 *   centerCrop(), fitCenter(), dontAnimate() (no-op)
 *   placeholder(int)          placeholder drawable resource
 *   bitmapTransform(..)       the transformations (a Transformation[] or one
 *                             CropCircleTransformation); centerCrop, fitCenter and this replace
 *                             one another
 *   diskCacheStrategy(..)     disk cache strategy
 *   listener(RequestListener) the request listener (the last one set wins)
 *   asBitmap()                a BitmapRequestBuilder with the same options
 *   into(ImageView)           starts the load (see ImageLoader.java); on success the view holds a
 *                             GlideBitmapDrawable
 * Without centerCrop, fitCenter or transformations, the ImageView's CENTER_CROP or FIT_* scale type
 * picks centerCrop or fitCenter, as in Glide.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public final class DrawableRequestBuilder<ModelType> {
    private final RequestSpec spec;

    DrawableRequestBuilder(RequestSpec spec) {
        this.spec = spec;
    }

    /**
     * Real Glide throws for a size that is not positive; the stand-in ignores such an override
     * instead (the size then comes from the view), since the adapters compute it from post data.
     */
    public DrawableRequestBuilder<ModelType> override(int width, int height) {
        if (width > 0 && height > 0) {
            spec.overrideWidth = width;
            spec.overrideHeight = height;
        }
        return this;
    }

    public DrawableRequestBuilder<ModelType> centerCrop() {
        spec.transform(Transformations.CENTER_CROP);
        return this;
    }

    public DrawableRequestBuilder<ModelType> fitCenter() {
        spec.transform(Transformations.FIT_CENTER);
        return this;
    }

    /** dontAnimate(): the stand-in never animates. */
    public DrawableRequestBuilder<ModelType> dontAnimate() {
        return this;
    }

    public DrawableRequestBuilder<ModelType> placeholder(int placeholderResourceId) {
        spec.placeholderId = placeholderResourceId;
        return this;
    }

    /** bitmapTransform(transformations...) */
    @SafeVarargs
    public final DrawableRequestBuilder<ModelType> bitmapTransform(Transformation<Bitmap>... transformations) {
        spec.transform(transformations);
        return this;
    }

    public DrawableRequestBuilder<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Only NONE versus any other value matters in this stub, where it decides whether
        // downloads go through the disk cache; Glide 3 also tells SOURCE, RESULT and ALL apart to
        // choose whether the original data or the transformed result is cached.
        spec.diskCacheStrategy = strategy;
        return this;
    }

    public DrawableRequestBuilder<ModelType> listener(RequestListener<? super ModelType, GlideDrawable> listener) {
        spec.listener = listener;
        return this;
    }

    public BitmapRequestBuilder<ModelType> asBitmap() {
        return new BitmapRequestBuilder<>(spec.copy());
    }

    /**
     * Returns nothing here, while Glide 3's into(ImageView) returns the Target it loads into.
     */
    public void into(ImageView view) {
        ImageLoader.get(spec.context).into(spec, view, false);
    }

}
