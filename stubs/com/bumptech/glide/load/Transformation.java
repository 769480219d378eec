/*
 * Stand-in for Glide 3's com.bumptech.glide.load.Transformation, written from its callers
 * (UserInterestsSubCategoryActivity passes new Transformation[]{ new
 * CropCircleTransformation(context) } to a request). The app only names the type; the two members
 * are how the stand-in loader applies one: transform answers the transformed resource for the
 * request's size (0 when unknown), getId keys the memory cache.
 */
package com.bumptech.glide.load;

/**
 * transform takes the bare resource, not Glide 3's Resource<T> wrapper.
 */
public interface Transformation<T> {
    T transform(T resource, int outWidth, int outHeight);

    String getId();
}
