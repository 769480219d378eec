/*
 * Stand-in for Glide 3's com.bumptech.glide.request.target.Target, written from its callers (a
 * parameter type of RequestListener's methods in HomeFeedAdapter; no member is called).
 */
package com.bumptech.glide.request.target;

public interface Target<R> {
}
