/*
 * Stand-in for Glide 3's com.bumptech.glide.request.target.Target, written from its caller
 * (a parameter type of the RequestListener methods; no member is called).
 */
package com.bumptech.glide.request.target;

/**
 * Empty, unlike Glide 3's Target with its load callbacks.
 */
public interface Target<R> {
}
