/*
 * Stand-in for Glide 3's disk-cache strategy enum DiskCacheStrategy. Written from the callers (PostDetailAdapter: SOURCE,
 * UserProfileAdapter: ALL). In the stand-in NONE keeps a request away from the disk cache; every
 * other value keeps the downloaded bytes of an http(s) image in it.
 */
package com.bumptech.glide.load.engine;

/**
 * Glide 3's cacheSource() and cacheResult() queries are missing here.
 */
public enum DiskCacheStrategy {
    ALL,
    NONE,
    SOURCE,
    RESULT
}
