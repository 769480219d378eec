/*
 * Stand-in for the request listener named com.bumptech.glide.g.d_2 in the app's build (Glide's
 * RequestListener, obfuscated). Written from its callers (HomeFeedAdapter2, PostDetailAdapter,
 * PostViewImageActivity: anonymous d_2<String, b_2> and d_2<String, Bitmap>). The 4-argument a is
 * onException, the 5-argument a is onResourceReady; the stand-in loader calls them on the main
 * thread, and leaves the ImageView alone when they answer true.
 */
package com.bumptech.glide.g;

import com.bumptech.glide.g.b.j;

public interface d_2<T, R> {
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
