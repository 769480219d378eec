/*
 * Stand-in for Glide 3's DrawableRequestBuilder (what RequestManager.load/a answer; the app never
 * names this type). Written from the callers, which mix the real and the obfuscated names in one
 * chain:
 *   override(w,h) / a(w,h)    the size to decode and transform to
 *   a()                       centerCrop        b()   fitCenter        d()   dontAnimate (no-op)
 *   a(int)                    placeholder drawable resource
 *   a(Transformation...)      the transformations (new g[]{..}, new Transformation[]{..} or one
 *                             d.a.a.a.a_2); centerCrop, fitCenter and this replace one another
 *   a(load.b.b_2)             disk cache strategy
 *   listener(RequestListener) / a(g.d_2)   the request listener (the last one set wins)
 *   j()                       asBitmap: a BitmapRequestBuilder with the same options
 *   into(ImageView) / a(ImageView)   starts the load (see ImageLoader.java); on success the view
 *                             holds a com.bumptech.glide.load.resource.bitmap.j
 * Without a/b/transformations, the ImageView's CENTER_CROP or FIT_* scale type picks centerCrop or
 * fitCenter, as in Glide.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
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

    /** override(width, height) */
    public DrawableRequestBuilder<ModelType> a(int width, int height) {
        return override(width, height);
    }

    /** centerCrop() */
    public DrawableRequestBuilder<ModelType> a() {
        spec.transform(Transformations.CENTER_CROP);
        return this;
    }

    /** fitCenter() */
    public DrawableRequestBuilder<ModelType> b() {
        spec.transform(Transformations.FIT_CENTER);
        return this;
    }

    /** dontAnimate(): the stand-in never animates. */
    public DrawableRequestBuilder<ModelType> d() {
        return this;
    }

    /** placeholder(resourceId) */
    public DrawableRequestBuilder<ModelType> a(int placeholderResourceId) {
        spec.placeholderId = placeholderResourceId;
        return this;
    }

    /** bitmapTransform(transformations...) */
    @SafeVarargs
    public final DrawableRequestBuilder<ModelType> a(Transformation<Bitmap>... transformations) {
        spec.transform(transformations);
        return this;
    }

    /** diskCacheStrategy(strategy) */
    public DrawableRequestBuilder<ModelType> a(com.bumptech.glide.load.b.b_2 strategy) {
        spec.diskCacheStrategy = strategy;
        return this;
    }

    /** listener(..), obfuscated names */
    public DrawableRequestBuilder<ModelType> a(
            com.bumptech.glide.g.d_2<? super ModelType, com.bumptech.glide.load.resource.a.b_2> listener) {
        spec.listener = listener;
        return this;
    }

    public DrawableRequestBuilder<ModelType> listener(RequestListener<? super ModelType, GlideDrawable> listener) {
        spec.listener = listener;
        return this;
    }

    /** asBitmap() */
    public BitmapRequestBuilder<ModelType> j() {
        return new BitmapRequestBuilder<>(spec.copy());
    }

    public void into(ImageView view) {
        ImageLoader.get(spec.context).into(spec, view, false);
    }

    /** into(ImageView) */
    public void a(ImageView view) {
        into(view);
    }
}
