package com.zalrolio.zwibe.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.service.CachedCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDecoder {

    /**
     * Upper bound in pixels for both sides of images written by compressImage.
     */
    private static int maxImageSize = 1080;

    /**
     * Determine the sample size so that we can scale the bitmap to desired
     * proportions.
     *
     * @param options   The Options object from the bitmap creation so that we can get
     *                  the native height and width of the bitmap.
     * @param reqWidth  The desired width of the bitmap.
     * @param reqHeight The desired height of the bitmap.
     * @return An int representing the sample size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 source with a 1080x1080 request gives halves of 2000x1500. The loop
        // doubles to 2, then stops because 1000 is not above 1080, so the decode is 2000x1500. The
        // result is always a power of 2.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static int getExifOrientation(File file) throws IOException {
        // Returns -1 only for a null file. A file without the tag gives ORIENTATION_UNDEFINED.
        int orientation = -1;
        if (file != null) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        }
        return orientation;
    }

    /**
     * The original bitmap is not recycled here. The caller still owns it.
     */
    public static Bitmap rotateBitmap(Bitmap originalBitmap, float rotationAngleDegrees) {

        // Initialize a new matrix
        Matrix matrix = new Matrix();

        // Actually rotate image
        matrix.postRotate(rotationAngleDegrees);

        // Create new bitmap rotated using matrix
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
    }

    /**
     * Decode a bitmap from an external storage file.
     *
     * @param filePath The path to the bitmap file.
     * @return The decoded bitmap or null if image is too large to decode.
     */
    public static Bitmap decodeFile(final String filePath) {
        Bitmap newBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Only an OutOfMemoryError triggers the retry. An undecodable file simply yields null
            // from this call.
            newBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (final OutOfMemoryError e) {
            // If we run out of memory just try to decode a smaller version of the
            // image
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Half size per side, so a quarter of the pixels, using the default config.
                options.inSampleSize = 2;
                newBitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (final Exception e1) {
                // Decoding failed, return null.
            }
        }
        return newBitmap;
    }

    /**
     * Attempt to decode a bitmap matching the desired width and height to avoid
     * having to scale the bitmap later and create a more memory efficient
     * bitmap.
     *
     * @param filePath  The path to the bitmap file.
     * @param reqWidth  The needed width of the bitmap.
     * @param reqHeight The needed height of the bitmap.
     * @return The decoded bitmap or null if image is too large to decode.
     */
    public static Bitmap decodeSampledBitmap(final String filePath,
                                             final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, without allocating pixels.
        // calculateInSampleSize depends on those fields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // This must be reset, otherwise the second decode also returns only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Fix the orientation of the given bitmap if its orientation was stored as
     * metadata within the image file. (So if it was taken with a camera for
     * example).
     *
     * @param filePath The path of the image file whose metadata is read.
     * @param bitmap   A full resolution bitmap from a local file.
     * @return The bitmap rotated to the proper orientation.
     */
    private static Bitmap fixOrientation(final String filePath, final Bitmap bitmap) {
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // A missing tag counts as normal. Only 90, 180 and 270 are handled, and all other
            // values, such as flips, fall through to a 0 degree rotation.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateBitmap(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateBitmap(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateBitmap(bitmap, 270);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return rotateBitmap(bitmap, 0);
    }

    /**
     * Overwrites the image at filePath in place and returns its final dimensions. If decoding
     * fails before the sizes are read, any Throwable is swallowed and 0x0 is returned.
     */
    public static ImageFileInfo compressImage(String filePath, boolean isCompressOverRidden) {
        int width = 0, height = 0;
        Bitmap bitmap = null;
        try {

            // Rotation runs after decoding, so the width and height read below are after rotation.
            bitmap = fixOrientation(filePath, BitmapScaler.decodeScaledBitmap(filePath, maxImageSize, maxImageSize, BitmapScaler.ScaleMode.FIT));
            width = bitmap.getWidth();
            height = bitmap.getHeight();


            // A second fit runs only if the decoded and rotated bitmap still exceeds the bound on
            // either side.
            if (bitmap.getWidth() > maxImageSize || bitmap.getHeight() > maxImageSize) {

                bitmap = BitmapScaler.scaleBitmap(bitmap, maxImageSize, maxImageSize, BitmapScaler.ScaleMode.FIT);
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }

            try {

                File currentImageFile = new File(filePath);

                // The size must be read before the FileOutputStream below truncates the same file,
                // otherwise it would be 0.
                long fileSize = currentImageFile.length();

                FileOutputStream out = new FileOutputStream(filePath);
                // Both config values are parsed as integers. The cap is compared with the original
                // size in bytes.
                int maximumCap = Integer.valueOf(AppConfig.getInstance().getValue("android_image_size_cap"));
                // The configured quality applies only when the override flag is set and the file
                // exceeds the cap. Otherwise quality 100 is used.
                if (isCompressOverRidden && fileSize > maximumCap) {
                    int compressValue = Integer.valueOf(AppConfig.getInstance().getValue("android_compress_percent"));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressValue, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                width = bitmap.getWidth();
                height = bitmap.getHeight();

                out.flush();
                out.close();

            } catch (Exception ignored) {
            }
            // The bitmap is unusable after this. Only the file and the returned dimensions remain.
            bitmap.recycle();
        } catch (Throwable ignored) {
            //no op
        }

        return new ImageFileInfo(filePath, width, height);
    }

    public static String getRealPathFromUri(final Activity context, final Uri uri) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        final Cursor cursor = context.managedQuery(uri, projection, null, null,
                null);
        // Throws if the DATA column is absent. The value comes from the first row.
        final int columnIndex = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    /**
     * Success is forwarded to onResult, and failure to onDone with the network-error flag. This
     * code never calls onDone after a success.
     */
    public static void loadBitmap(final Context context, String imagePath, final ResultCallback<Bitmap> callback) {
        Ion.with(context).load(imagePath).asBitmap().setCallback(new CachedCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure(boolean isNetworkError) {
                callback.onDone(isNetworkError);
            }
        });
    }

}
