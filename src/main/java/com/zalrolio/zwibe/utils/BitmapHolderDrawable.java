/*
 * Wraps a single bitmap as a Drawable whose intrinsic and minimum size are the bitmap's pixel
 * size, fixed when the drawable is built. Drawing stretches the bitmap over the drawable's bounds,
 * and setAlpha and setColorFilter change the one shared paint used for every draw.
 */
package com.zalrolio.zwibe.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapHolderDrawable extends Drawable {

    protected Bitmap bitmap;
    protected Paint paint;
    protected int width;
    protected int height;

    /**
     * A null bitmap gives a 0 by 0 drawable that draws nothing.
     */
    public BitmapHolderDrawable(Bitmap bitmap) {
        super();

        this.bitmap = bitmap;
        if (this.bitmap != null) {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
        this.paint = new Paint();
        // Filtering smooths the bitmap when draw scales it to bounds that differ from its own
        // size.
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped, so drawing after the bitmap is freed paints nothing.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            Rect bounds = getBounds();
            if (!bounds.isEmpty()) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            } else {
                // Without bounds set, the bitmap is drawn unscaled at the canvas origin.
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getMinimumHeight() {
        return this.height;
    }

    @Override
    public int getMinimumWidth() {
        return this.width;
    }

    /**
     * Reported as translucent whatever the bitmap holds, so the drawable is never treated as
     * opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

}
