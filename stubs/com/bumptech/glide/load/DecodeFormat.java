/*
 * Stand-in for Glide 3's com.bumptech.glide.load.DecodeFormat, written from its caller
 * (ZwibeApplication: GlideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)).
 * PREFER_ARGB_8888 decodes every image as ARGB_8888. PREFER_RGB_565 is the loader's default when
 * setDecodeFormat was not called: RGB_565 for JPEG, ARGB_8888 for images that may have alpha.
 */
package com.bumptech.glide.load;

/**
 * Glide 3's ALWAYS_ARGB_8888 and DEFAULT constants are missing here.
 */
public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
