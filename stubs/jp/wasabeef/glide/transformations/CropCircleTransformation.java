/*
 * Stand-in for glide-transformations' CropCircleTransformation. Written from its callers: new
 * CropCircleTransformation(context), given to an image request alone or in a Transformation[]
 * (avatars, interest thumbs).
 * It crops the bitmap's centre to a square of its smaller side and paints it as a circle on a
 * transparent ARGB_8888 bitmap of that size.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import com.bumptech.glide.load.Transformation;

public class CropCircleTransformation implements Transformation<Bitmap> {

    /**
     * The context is ignored, unlike the library's version, which gets Glide's bitmap pool from it
     * to reuse bitmaps.
     */
    public CropCircleTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0) {
            return source;
        }
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return circle;
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
