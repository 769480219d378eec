/*
 * Stand-in for the drawable type named com.bumptech.glide.load.resource.a.b_2 in the app's build
 * (GlideDrawable, obfuscated). Written from its callers (HomeFeedAdapter2, PostDetailAdapter: the
 * type argument of the listener com.bumptech.glide.g.d_2<String, b_2>). The stand-in's delivered
 * drawable, com.bumptech.glide.load.resource.bitmap.j, is one, and is also a real-named GlideDrawable.
 */
package com.bumptech.glide.load.resource.a;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public abstract class b_2 extends GlideDrawable {
}
