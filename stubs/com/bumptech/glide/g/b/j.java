/*
 * Stand-in for the target type named com.bumptech.glide.g.b.j in the app's build (Glide's Target,
 * obfuscated). Written from its callers (a parameter type of com.bumptech.glide.g.d_2's methods in
 * HomeFeedAdapter2, PostDetailAdapter, PostViewImageActivity; no member is called).
 */
package com.bumptech.glide.g.b;

public interface j<R> {
}
