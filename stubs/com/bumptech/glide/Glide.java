/*
 * Stand-in for the image loader's entry point com.bumptech.glide.Glide (Glide 3.x). Written from
 * the callers: Glide.with(activity) in the activities, Glide.with(fragment) in PostDetailAdapter,
 * Glide.with(context) in activities and adapters, Glide.get(context).clearMemory() in
 * RelatedPostsFragment, Glide.setup(new GlideBuilder(..).setDiskCache(..).setDecodeFormat(..)) and
 * Glide.getPhotoCacheDir(context) in ZwibeApplication. It and the request builders share one
 * engine (ImageLoader.java, which says what a load does).
 *
 * For tests: pending() is the number of image loads whose background work has not finished. A
 * load's result is already posted to the main looper when it leaves that count, so a test waits
 * like this:
 *     do { Glide.await(10_000); shadowOf(Looper.getMainLooper()).idle(); } while (Glide.pending() > 0);
 */
package com.bumptech.glide;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

public class Glide {
    private static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";

    private final ImageLoader loader;

    private Glide(ImageLoader loader) {
        this.loader = loader;
    }

    /**
     * A request manager for the context; an Activity context (an activity passing itself too) ties
     * the results to its life, so they are dropped once it is destroyed.
     */
    public static RequestManager with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        ImageLoader.get(context);
        // Glide 3 throws an IllegalArgumentException for an Activity that is already destroyed;
        // this stub makes no such check and hands out a manager whose results are then dropped.
        return new RequestManager(context, activityOf(context));
    }

    /**
     * For android.support.v4.app.Fragment (an android.app.Fragment here): results are dropped once
     * the fragment has left its activity.
     */
    public static RequestManager with(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        ImageLoader.get(fragment.getActivity());
        return new RequestManager(fragment.getActivity(), fragment);
    }

    public static Glide get(Context context) {
        return new Glide(ImageLoader.get(context));
    }

    /** Empties the memory cache. */
    public void clearMemory() {
        // Glide 3 asserts the main thread here and clears its bitmap pool as well; this stub
        // checks no thread and empties only its memory cache.
        loader.clearMemory();
    }

    /** Installs the builder's disk cache and decode format for the loads that follow. */
    public static void setup(GlideBuilder builder) {
        ImageLoader.setup(builder.context, builder.diskCacheFactory, builder.decodeFormat);
    }

    /** cacheDir/image_manager_disk_cache, created if needed; null when it cannot be had. */
    public static File getPhotoCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File result = new File(cacheDir, DEFAULT_DISK_CACHE_DIR);
        if (!result.mkdirs() && (!result.exists() || !result.isDirectory())) {
            return null;
        }
        return result;
    }

    /** Test hook: image loads started and not yet finished (their results not yet posted). */
    public static int pending() {
        return ImageLoader.pending();
    }

    /** Test hook: blocks until pending() is 0 or the time is up; answers whether it reached 0. */
    public static boolean await(long timeoutMillis) throws InterruptedException {
        return ImageLoader.await(timeoutMillis);
    }

    static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Application)) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
