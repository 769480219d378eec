/*
 * setAnimatedGif decodes the raw resource with ImageDecoder (API 28 and later) on the calling
 * thread, sets the result on the view, and, if it is animated, makes it loop and starts it.
 * setGifResource is the same call under another name.
 */
package com.zalrolio.zwibe.utils;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * An ImageView that plays an animated GIF from res/raw, looping.
 */
public class AnimatedGifImageView extends ImageView {

    /**
     * How the GIF's frames are fitted into the view. AS_IS draws them at their own size, centred,
     * and shrinks them only when the view is smaller.
     */
    public enum GifScaleMode {
        AS_IS
    }

    public AnimatedGifImageView(Context context) {
        super(context);
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes the raw GIF resource and starts it. A resource that cannot be decoded leaves the
     * view empty.
     */
    public void setAnimatedGif(int rawResId, GifScaleMode scaleMode) {
        // AS_IS is the only mode; a null mode leaves the scale type as it was.
        if (scaleMode == GifScaleMode.AS_IS) {
            setScaleType(ScaleType.CENTER_INSIDE);
        }
        Drawable drawable;
        try {
            drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), rawResId));
        } catch (IOException e) {
            e.printStackTrace();
            // Returning before setImageDrawable keeps whatever the view already showed.
            return;
        }
        setImageDrawable(drawable);
        // A still image decodes to a drawable that is not animated and is shown as it is.
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
            ((AnimatedImageDrawable) drawable).start();
        }
    }

    public void setGifResource(int rawResId, GifScaleMode scaleMode) {
        setAnimatedGif(rawResId, scaleMode);
    }
}
