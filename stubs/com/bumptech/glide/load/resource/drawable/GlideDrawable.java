/*
 * Stand-in for Glide 3's com.bumptech.glide.load.resource.drawable.GlideDrawable, written from its
 * caller (HomeFeedAdapter: the type argument of RequestListener<String, GlideDrawable> and
 * Target<GlideDrawable>). The drawables the stand-in loader delivers are of this type
 * (com.bumptech.glide.load.resource.bitmap.j).
 */
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

public abstract class GlideDrawable extends Drawable {
}
