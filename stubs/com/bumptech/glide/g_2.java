/*
 * Stand-in for the image loader's entry point named com.bumptech.glide.g_2 in the app's build
 * (Glide 3's Glide, obfuscated). Written from the callers: g_2.a(activity) in the activities,
 * g_2.a(fragment) in PostDetailAdapter, g_2.c(context) in activities and adapters, and
 * g_2.b(context).i() (clear the memory cache) in RelatedPostsFragment. It shares its engine with
 * com.bumptech.glide.Glide (see there and ImageLoader.java).
 */
package com.bumptech.glide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public class g_2 {
    private final ImageLoader loader;

    private g_2(ImageLoader loader) {
        this.loader = loader;
    }

    /** with(Activity): results are dropped once the activity is destroyed. */
    public static RequestManager a(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Activity");
        }
        ImageLoader.get(activity);
        return new RequestManager(activity, activity);
    }

    /**
     * with(Fragment), for android.support.v4.app.Fragment (an android.app.Fragment here): results
     * are dropped once the fragment has left its activity.
     */
    public static RequestManager a(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        ImageLoader.get(fragment.getActivity());
        return new RequestManager(fragment.getActivity(), fragment);
    }

    /** with(Context) */
    public static RequestManager c(Context context) {
        return Glide.with(context);
    }

    /** Glide.get(context) */
    public static g_2 b(Context context) {
        return new g_2(ImageLoader.get(context));
    }

    /** clearMemory(): empties the memory cache. */
    public void i() {
        loader.clearMemory();
    }
}
