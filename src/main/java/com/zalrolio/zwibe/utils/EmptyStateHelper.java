/*
 * Plays the entrance animation for an empty-state icon or message. animateImage and animateText
 * each cancel what the view is running, snap it to its start values, then animate it to full
 * opacity and normal size or position. The other six methods only forward to one of them, so
 * changing those two changes every caller, and nothing is kept between calls.
 */
package com.zalrolio.zwibe.utils;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Brings in an empty-state icon and its message once a list turns out empty. The callers have
 * already made the views visible. The icon grows in from half size while it fades in; the text
 * rises a little and fades in just after it.
 */
public class EmptyStateHelper {

    public static void animateImage(Context context, ImageView imageView) {
        // Cancelling first lets a repeated call restart from the start values instead of a
        // half-run animation carrying on from where it was.
        imageView.animate().cancel();
        ViewAnimationHelper.setAlpha(imageView, 0f);
        ViewAnimationHelper.setScaleX(imageView, 0.5f);
        ViewAnimationHelper.setScaleY(imageView, 0.5f);
        imageView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    public static void animateText(Context context, TextView textView) {
        textView.animate().cancel();
        ViewAnimationHelper.setAlpha(textView, 0f);
        // Starts the text below its resting place by AppUtils.dpToPx(16); animating translationY
        // to 0 then makes it rise.
        textView.setTranslationY(AppUtils.dpToPx(16));
        // Both animations run 400 ms, but the text waits 150 ms, so it finishes at 550 ms and
        // follows an icon animated at the same time.
        textView.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(150)
                .setDuration(400)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public static void setupView(Context context, ImageView imageView) {
        animateImage(context, imageView);
    }

    public static void setupView(Context context, TextView textView) {
        animateText(context, textView);
    }

    public static void fadeInView(Context context, ImageView imageView) {
        animateImage(context, imageView);
    }

    public static void fadeInText(Context context, TextView textView) {
        animateText(context, textView);
    }

    public static void styleEmptyImage(Context context, ImageView imageView) {
        animateImage(context, imageView);
    }

    public static void styleEmptyText(Context context, TextView textView) {
        animateText(context, textView);
    }
}
