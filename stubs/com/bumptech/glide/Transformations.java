/*
 * Part of the stand-in image loader (Glide 3, see Glide.java): the centerCrop and fitCenter
 * transformations that centerCrop() and fitCenter() choose (and that an ImageView's CENTER_CROP / FIT_* scale
 * type chooses when the request has none). Both leave the bitmap alone when the size is unknown.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.Transformation;

final class Transformations {
    private Transformations() {
    }

    static final Transformation<Bitmap> CENTER_CROP = new Transformation<Bitmap>() {
        @Override
        public Bitmap transform(Bitmap source, int width, int height) {
            // A width or height of 0 or below returns the source unchanged in this stub, while
            // Glide 3's bitmap transformations throw IllegalArgumentException for such sizes other
            // than Target.SIZE_ORIGINAL.
            if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) {
                return source;
            }
            float scale;
            float dx = 0;
            float dy = 0;
            if (source.getWidth() * height > width * source.getHeight()) {
                scale = (float) height / source.getHeight();
                dx = (width - source.getWidth() * scale) * 0.5f;
            } else {
                scale = (float) width / source.getWidth();
                dy = (height - source.getHeight() * scale) * 0.5f;
            }
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            return draw(source, width, height, m);
        }

        @Override
        public String getId() {
            return "CenterCrop";
        }
    };

    static final Transformation<Bitmap> FIT_CENTER = new Transformation<Bitmap>() {
        @Override
        public Bitmap transform(Bitmap source, int width, int height) {
            if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) {
                return source;
            }
            float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
            int w = Math.max(1, (int) (source.getWidth() * scale));
            int h = Math.max(1, (int) (source.getHeight() * scale));
            if (w == source.getWidth() && h == source.getHeight()) {
                return source;
            }
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            return draw(source, w, h, m);
        }

        @Override
        public String getId() {
            return "FitCenter";
        }
    };

    /**
     * Allocates a fresh bitmap on every call, where Glide 3 first asks its BitmapPool for one to
     * reuse.
     */
    private static Bitmap draw(Bitmap source, int width, int height, Matrix m) {
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        result.setHasAlpha(source.hasAlpha());
        new Canvas(result).drawBitmap(source, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return result;
    }
}
