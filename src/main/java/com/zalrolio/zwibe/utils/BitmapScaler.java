/*
 * Scales bitmaps into a target box in one of two modes: CROP fills the whole box by cutting a
 * centered region of the source to the box's aspect ratio, and FIT keeps the whole source and
 * sizes the output to the source's aspect inside the box. scaleBitmap takes its source rectangle
 * from computeCropRect and its output size from computeFitRect, then draws one into the other.
 * decodeScaledBitmap reads a file's bounds first, then decodes it already reduced by
 * computeSampleSize.
 */
package com.zalrolio.zwibe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scale a bitmap using either crop or fit.
 */
public class BitmapScaler {
    public enum ScaleMode { CROP, FIT }

    /**
     * Uses integer division on the side that limits the mode. For example, 4000x3000 into
     * 1000x1000 has a source aspect of 1.33, above 1.0, so FIT returns 4000/1000 = 4 and CROP
     * returns 3000/1000 = 3. A source smaller than the box gives 0, which the decoder treats like
     * 1.
     */
    public static int computeSampleSize(int width, int height, int maxWidth, int maxHeight, ScaleMode mode) {
        // Ratio of width / height
        float srcAspect = (float)width / (float)height;
        float dstAspect = (float)maxWidth / (float)maxHeight;

        return (mode == ScaleMode.FIT)
                ? srcAspect > dstAspect ? width / maxWidth : height / maxHeight
                : srcAspect > dstAspect ? height / maxHeight : width / maxWidth;
    }

    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight, ScaleMode scaleMode) {
        // Get the source bounds
        Rect srcRect = computeCropRect(src.getWidth(), src.getHeight(), maxWidth, maxHeight, scaleMode);
        Rect dstRect = computeFitRect(src.getWidth(), src.getHeight(), maxWidth, maxHeight, scaleMode);

        // Create a new bitmap and scale the image
        Bitmap dst = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(src, srcRect, dstRect, paint);

        return dst;
    }

    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight, ScaleMode scaleMode) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass loads no pixels and only fills outWidth and outHeight; the flag has to be
        // cleared before the second decode will return a bitmap.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = computeSampleSize(bmOptions.outWidth, bmOptions.outHeight, maxWidth, maxHeight, scaleMode);

        return BitmapFactory.decodeFile(path, bmOptions);
    }

    public static Rect computeCropRect(int srcWidth, int srcHeight, int maxWidth, int maxHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.CROP) {
            // Ratio of width / height
            float srcAspect = (float)srcWidth / (float)srcHeight;
            float dstAspect = (float)maxWidth / (float)maxHeight;

            // A wider source keeps its full height and trims both sides equally: 4000x3000 into a
            // square gives an inset of 3000 and an offset of 500, so columns 500 to 3500 are kept.
            if (srcAspect > dstAspect) {
                int inset = (int)(srcHeight * dstAspect);
                int offset = (srcWidth - inset) / 2;
                return new Rect(offset, 0, offset + inset, srcHeight);
            } else {
                int inset = (int)(srcWidth / dstAspect);
                int offset = (srcHeight - inset) / 2;
                return new Rect(0, offset, srcWidth, offset + inset);
            }
        } else {
            return new Rect(0, 0, srcWidth, srcHeight);
        }
    }

    public static Rect computeFitRect(int srcWidth, int srcHeight, int maxWidth, int maxHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.FIT) {
            // Ratio of width / height
            float srcAspect = (float)srcWidth / (float)srcHeight;
            float dstAspect = (float)maxWidth / (float)maxHeight;

            // The rectangle starts at the origin, so its size is also the size of the output
            // bitmap: 4000x3000 into 1000x1000 gives 1000x750.
            return srcAspect > dstAspect
                    ? new Rect(0, 0, maxWidth, (int)(maxWidth / srcAspect))
                    : new Rect(0, 0, (int)(maxHeight * srcAspect), maxHeight);
        } else {
            return new Rect(0, 0, maxWidth, maxHeight);
        }
    }
}
