package com.zalrolio.zwibe.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalrolio.zwibe.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image given as the intent data. The frame starts as the largest centred crop of the
 * aspect asked ("aspect_x"/"aspect_y", e.g. square), or the whole image when none is asked. The
 * user drags it to move it, or drags a corner to resize it. Done writes the crop as a JPEG to
 * MediaStore.EXTRA_OUTPUT and answers RESULT_OK; back or up answers RESULT_CANCELED.
 */
public class ImageCropActivity extends AppCompatActivity {

    private static final int MAX_SIZE = 2048;

    private Uri outputUri;
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.crop_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        bitmap = loadBitmap(getIntent().getData());
        if (bitmap == null || outputUri == null) {
            Toast.makeText(this, getString(R.string.image_error), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        cropView = new CropView(this, bitmap, getIntent().getIntExtra("aspect_x", 0), getIntent().getIntExtra("aspect_y", 0));
        FrameLayout container = (FrameLayout) findViewById(R.id.crop_container);
        container.addView(cropView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes at most MAX_SIZE on the longer side, upright as its EXIF orientation says.
     */
    private Bitmap loadBitmap(Uri source) {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(source);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (decoded == null) {
                return null;
            }

            in = getContentResolver().openInputStream(source);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            in.close();
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            }
            return decoded;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void saveCrop() {
        RectF crop = cropView.getCropRect();
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height())));
        if (cropView.aspectX > 0 && cropView.aspectY > 0) {
            // Exact aspect despite rounding: a square stays square.
            height = Math.round(width * (float) cropView.aspectY / cropView.aspectX);
            if (top + height > bitmap.getHeight()) {
                height = bitmap.getHeight() - top;
                width = Math.round(height * (float) cropView.aspectX / cropView.aspectY);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        try {
            // The callers give a file Uri (cache file "cropped"); a content Uri goes through the
            // resolver.
            OutputStream out = "file".equals(outputUri.getScheme()) ? new FileOutputStream(outputUri.getPath())
                    : getContentResolver().openOutputStream(outputUri);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, getString(R.string.image_error), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            case R.id.ic_done:
                saveCrop();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the bitmap fitted in the view with the crop frame over it; outside the frame is dimmed.
     * Dragging inside the frame moves it, dragging near a corner resizes it from the opposite
     * corner (keeping the aspect, if any).
     */
    static class CropView extends View {

        final int aspectX, aspectY;
        private final Bitmap bitmap;
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final float handle;
        // -1: none, 4: move, 0..3: the corner dragged (top-left, top-right, bottom-right, bottom-left)
        private int dragMode = -1;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            handle = 24 * getResources().getDisplayMetrics().density;
            dimPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float pad = handle;
            float scale = Math.min((w - 2 * pad) / bitmap.getWidth(), (h - 2 * pad) / bitmap.getHeight());
            float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
            imageRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
            float fw = bw, fh = bh;
            if (aspectX > 0 && aspectY > 0) {
                fh = fw * aspectY / aspectX;
                if (fh > bh) {
                    fh = bh;
                    fw = fh * aspectX / aspectY;
                }
            }
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }

        /** The frame in bitmap pixels. */
        RectF getCropRect() {
            float scale = bitmap.getWidth() / imageRect.width();
            return new RectF((frame.left - imageRect.left) * scale, (frame.top - imageRect.top) * scale,
                    (frame.right - imageRect.left) * scale, (frame.bottom - imageRect.top) * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
            float r = handle / 3;
            canvas.drawCircle(frame.left, frame.top, r, framePaint);
            canvas.drawCircle(frame.right, frame.top, r, framePaint);
            canvas.drawCircle(frame.right, frame.bottom, r, framePaint);
            canvas.drawCircle(frame.left, frame.bottom, r, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragMode = cornerAt(x, y);
                    if (dragMode < 0 && frame.contains(x, y)) {
                        dragMode = 4;
                    }
                    lastX = x;
                    lastY = y;
                    return dragMode >= 0;
                case MotionEvent.ACTION_MOVE:
                    if (dragMode == 4) {
                        float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                        float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                        frame.offset(dx, dy);
                    } else if (dragMode >= 0) {
                        resize(dragMode, x, y);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    dragMode = -1;
                    return true;
            }
        }

        private int cornerAt(float x, float y) {
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            for (int i = 0; i < 4; i++) {
                if (Math.abs(x - corners[i][0]) <= handle && Math.abs(y - corners[i][1]) <= handle) {
                    return i;
                }
            }
            return -1;
        }

        private void resize(int corner, float x, float y) {
            int sx = (corner == 0 || corner == 3) ? -1 : 1;
            int sy = (corner == 0 || corner == 1) ? -1 : 1;
            float ox = sx < 0 ? frame.right : frame.left;
            float oy = sy < 0 ? frame.bottom : frame.top;
            float maxW = sx < 0 ? ox - imageRect.left : imageRect.right - ox;
            float maxH = sy < 0 ? oy - imageRect.top : imageRect.bottom - oy;
            float min = 2 * handle;
            float w = Math.max(min, Math.min(maxW, sx * (x - ox)));
            float h = Math.max(min, Math.min(maxH, sy * (y - oy)));
            if (aspectX > 0 && aspectY > 0) {
                h = w * aspectY / aspectX;
                if (h > maxH) {
                    h = maxH;
                    w = h * aspectX / aspectY;
                }
            }
            frame.set(Math.min(ox, ox + sx * w), Math.min(oy, oy + sy * h), Math.max(ox, ox + sx * w), Math.max(oy, oy + sy * h));
        }
    }
}
