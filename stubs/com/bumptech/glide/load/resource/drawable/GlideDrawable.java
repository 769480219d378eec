/*
 * Stand-in for Glide 3's com.bumptech.glide.load.resource.drawable.GlideDrawable, written from its
 * callers (the type argument of RequestListener<String, GlideDrawable> and Target<GlideDrawable>). The drawables the stand-in loader delivers are of this type
 * (GlideBitmapDrawable).
 */
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

/**
 * Glide 3's Animatable interface, isAnimated and setLoopCount are missing here.
 */
public abstract class GlideDrawable extends Drawable {
}
