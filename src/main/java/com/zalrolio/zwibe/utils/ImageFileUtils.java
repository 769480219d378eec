/*
 * Creates timestamped JPEG file paths under a Zwibe folder, in either the shared Pictures
 * directory or the app's own external Pictures directory, and writes bitmaps or copied bytes into
 * them. Making a path creates the folder if needed but not the file itself. saveBitmap pairs a new
 * app path with a full-quality JPEG write.
 */
package com.zalrolio.zwibe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileUtils {

    public static File createPictureFile() {
        File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Zwibe");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // Names differ only per second, so two calls within one second return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(rootDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Returns a new timestamped file path inside the app-specific Pictures/Zwibe folder.
     */
    public static File createAppPictureFile(Context context) {
        File rootDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Zwibe");
        return createTimestampedFile(rootDir);
    }

    public static File saveBitmap(Context context, Bitmap bitmap) {
        File imageFile = createAppPictureFile(context);
        return compressBitmapTo(bitmap, imageFile);
    }

    /**
     * Any existing content of file is overwritten. The same File is returned whether or not the
     * write happened.
     */
    public static File compressBitmapTo(Bitmap bitmap, File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Quality 100 writes the JPEG at the highest setting. The file was created or
            // truncated when the stream opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void deleteFile(File file) {
        // The result of delete is not checked, so a failed delete goes unreported.
        if (file.exists()) {
            file.delete();
        }
    }

    public static void copyFile(String fromPath, File toFile) {

        File from = new File(fromPath);
        // Both streams are closed whether or not the copy went through.
        try (InputStream in = new FileInputStream(fromPath);
             OutputStream out = new FileOutputStream(toFile)) {

            byte[] buf = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to
            // 1024 bytes is written as it is read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private static File createTimestampedFile(File rootDir) {
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // The default locale's date and time format decides the name, and only colons, commas,
        // spaces and hyphens are removed from it.
        String timeStamp = SimpleDateFormat.getDateTimeInstance().format(new Date()).replaceAll(":", "").replaceAll(",", "").replaceAll(" ", "").replaceAll("-", "");
        return new File(rootDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }
}
