/*
 * Zooms and pans an image by drawing it through two matrices. baseMatrix fits the drawable into
 * the padded view and is rebuilt by fitImage whenever the image or the view size changes.
 * zoomMatrix holds the user's scale and offset on top of it and is reset to identity for each new
 * image or double tap. The gesture listeners change zoomMatrix, then applyMatrix combines both
 * into drawMatrix, pulling zoomMatrix back within the image's edges before the result is set on
 * the view.
 */
package com.zalrolio.zwibe.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image can be zoomed with two fingers and panned with one. Each new image
 * starts fitted and centred in the view; zoom goes from that fit up to four times it, and panning
 * stops at the image's edges. A double tap goes back to the fit.
 */
public class ImageViewTouch extends ImageView {

    /**
     * Upper limit of the zoomMatrix scale, measured against the fitted image, not the image's own
     * pixel size.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused for the image's mapped bounds so that no rectangle is allocated on every gesture
     * step.
     */
    private final RectF imageRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Without the MATRIX scale type the view would ignore the matrix set in applyMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoom();
                float factor = detector.getScaleFactor();
                // Keeps the zoom between the fit (1) and MAX_ZOOM.
                if (scale * factor < 1f) {
                    factor = 1f / scale;
                } else if (scale * factor > MAX_ZOOM) {
                    factor = MAX_ZOOM / scale;
                }
                // Example: at zoom 3 a factor of 1.5 would give 4.5, so factor is cut to 4/3 and
                // the result is exactly 4. Scaling about the fingers' focus keeps the point
                // between them in place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignores one-finger scroll events while a pinch runs, so moving two fingers does
                // not also pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // GestureDetector gives the previous position minus the current one, so the
                // distances are negated to move the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // An identity zoom leaves only the base fit; applyMatrix then centres the image
                // again.
                zoomMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Runs from the super constructor too, before the fields exist.
        if (zoomMatrix != null) {
            zoomMatrix.reset();
            fitImage();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's padded size, which is 0 before layout, so it is worked out
        // again once the size is known.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image there is nothing to zoom, so events get the plain ImageView handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, the pan belongs to this view and not to a scrolling parent.
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f);
        }
        // Consumes every event; otherwise the detectors would not receive the rest of a gesture
        // after its down event.
        return true;
    }

    /**
     * The base matrix fits the whole image in the view, centred.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Padding is taken off because the image is drawn inside the padded area.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // With no image, no size yet, or a drawable without an intrinsic size, the base matrix
        // stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // zoomMatrix is only ever scaled uniformly and translated, so its X scale is the zoom
        // factor.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Draws with base then zoom, first moving the zoom back so that the image leaves no gap at an
     * edge it is larger than, and stays centred along a side it is smaller than.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // First pass maps the image's rectangle through the current matrices to find where it
            // would be drawn.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(imageRect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction goes onto zoomMatrix itself, so it lasts and the next gesture starts
            // from the corrected offset.
            zoomMatrix.postTranslate(edgeShift(imageRect.left, imageRect.right, viewWidth),
                    edgeShift(imageRect.top, imageRect.bottom, viewHeight));
            // Built again so the matrix that is drawn includes the correction.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the move along one axis. With viewSize 100: an image from 10 to 60 gets 25 - 10 = 15
     * and is centred at 25..75; one from 20 to 220 gets -20, closing the gap at the start; one
     * from -150 to 50 gets 50, closing the gap at the end.
     */
    private static float edgeShift(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
