/*
 * Stand-in for the bitmap drawable named com.bumptech.glide.load.resource.bitmap.j in the app's
 * build (GlideBitmapDrawable, obfuscated). Written from its callers (PostDetailAdapter: `d
 * instanceof j`, then ((j) d).b() for the bitmap to share). Every successful drawable load of the
 * stand-in loader sets one of these on the ImageView; b() answers its bitmap.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;

import com.bumptech.glide.load.resource.a.b_2;

public class j extends b_2 {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public j(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** getBitmap */
    public Bitmap b() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return bitmap.hasAlpha() || paint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }
}
