/*
 * Stand-in for Glide 3's com.bumptech.glide.request.RequestListener, written from its callers
 * (HomeFeedAdapter, HomeFeedAdapter2, PostDetailAdapter: anonymous RequestListener<String,
 * GlideDrawable>; PostViewImageActivity: RequestListener<String, Bitmap>).
 * The stand-in loader calls it on the main thread: onResourceReady with the loaded drawable, or
 * onException with the failure (null for a null model). If it answers true the loader leaves the
 * ImageView alone.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> {
    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
            boolean isFirstResource);
}
