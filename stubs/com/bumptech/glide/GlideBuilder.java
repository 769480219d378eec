/*
 * Stand-in for Glide 3's com.bumptech.glide.GlideBuilder, written from its caller
 * (ZwibeApplication: new GlideBuilder(context).setDiskCache(factory).setDecodeFormat(format), then
 * Glide.setup(builder)). The disk cache factory is built lazily, on the first load that needs it.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;

public class GlideBuilder {
    final Context context;
    DiskCache.Factory diskCacheFactory;
    DecodeFormat decodeFormat;

    public GlideBuilder(Context context) {
        // Falls back to the passed context when getApplicationContext() is null; Glide 3 keeps
        // that null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public GlideBuilder setDiskCache(DiskCache.Factory factory) {
        this.diskCacheFactory = factory;
        return this;
    }

    public GlideBuilder setDecodeFormat(DecodeFormat format) {
        this.decodeFormat = format;
        return this;
    }
}
