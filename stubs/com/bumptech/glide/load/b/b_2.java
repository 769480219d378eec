/*
 * Stand-in for the disk-cache strategy enum named com.bumptech.glide.load.b.b_2 in the app's build
 * (Glide 3 DiskCacheStrategy). Written from the callers (PostDetailAdapter: SOURCE,
 * UserProfileAdapter: ALL). In the stand-in NONE keeps a request away from the disk cache; every
 * other value keeps the downloaded bytes of an http(s) image in it.
 */
package com.bumptech.glide.load.b;

public enum b_2 {
    ALL,
    NONE,
    SOURCE,
    RESULT
}
