/*
 * Stand-in for Glide 3's com.bumptech.glide.load.engine.cache.DiskCache and its Factory, written
 * from the caller (ZwibeApplication: an anonymous DiskCache.Factory whose build() answers
 * DiskLruCacheWrapper.get(dir, size), given to GlideBuilder.setDiskCache). The app calls no member
 * of DiskCache itself; get/put/clear are what the stand-in loader uses: the bytes of downloaded
 * images, keyed by URL.
 */
package com.bumptech.glide.load.engine.cache;

import java.io.File;

/**
 * Keys are strings and put takes bytes, where Glide 3 uses a Key and a Writer.
 */
public interface DiskCache {

    /** The cached file for key, or null. */
    File get(String key);

    void put(String key, byte[] data);

    void clear();

    interface Factory {
        DiskCache build();
    }
}
