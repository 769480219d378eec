package com.zalrolio.zwibe.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies view transformations (alpha, pivot, scale) through an instantaneous Animation
 * with zero duration and fill-after. The main API is forView().
 */
public final class ViewTransformAnimation extends Animation {

    /**
     * Read only boolean indicating if the current SDK runs or not on prehoneycomb devices
     */
    @SuppressWarnings("deprecation")
    public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK) < 11;

    // Map of currently active animations. We use a WeakHashMap to make sure that the animation
    // will not leak and release properly its memory when needed.
    private static final WeakHashMap<View, ViewTransformAnimation> animations =
            new WeakHashMap<View, ViewTransformAnimation>();

    /**
     * Held weakly because the static map's value points back here; a strong reference would keep
     * the map's key reachable and its entry would never be cleared.
     */
    private final WeakReference<View> viewRef;

    // Used for 3D transformations
    private final Camera camera = new Camera();

    // Used to transform bounds
    private final Matrix matrix = new Matrix();

    // Alpha animation
    private float alpha = 1.0f;

    // Rotation angles
    private float rotationX, rotationY, rotationZ;

    // Translation properties
    private float translationX, translationY;

    // Scale factor
    private float scaleX = 1.0f, scaleY = 1.0f;

    // Pivot values
    private float pivotX, pivotY;
    /**
     * While false the pivot is the view centre; once set it stays true, and both stored pivot
     * values are used from then on.
     */
    private boolean pivotSet;

    // Calculation boxes used to invalidate the parent when the animated matrix changes
    private final RectF bounds = new RectF();
    /**
     * Scratch rectangle for the new bounds; bounds keeps the bounds from before the latest change.
     */
    private final RectF dirtyRect = new RectF();

    /**
     * Main method to use to retrieve the ViewTransformAnimation for a given view
     * @param view View for which an animation is being run
     * @return The animation object.
     */
    public static ViewTransformAnimation forView(View view) {
        ViewTransformAnimation result = animations.get(view);
        // The cached animation is reused only while the view still runs it; if another animation
        // replaced it, a fresh one is made and attached so the setters take effect.
        if (result == null || result != view.getAnimation()) {
            result = new ViewTransformAnimation(view);
            animations.put(view, result);
        }
        return result;
    }

    /**
     * Set the duration to 0 and make sure to fill after to make it behave like the anim
     * was in fact an instantaneous transformation
     */
    private ViewTransformAnimation(View view) {
        // Fill-after keeps the view holding the last transformation set instead of resetting it.
        setDuration(0);
        setFillAfter(true);
        // forView compares against view.getAnimation(), so this attach must happen here.
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Records the current on-screen area; call it before changing a field so invalidateUnion can
     * redraw both the old and the new area.
     */
    private void captureBounds() {
        final View view = viewRef.get();
        if (view != null) {
            computeBounds(bounds, view);
        }
    }

    private void computeMatrix(Matrix matrix, View v) {
        float width = v.getWidth();
        float height = v.getHeight();

        // With no explicit pivot the centre is used, e.g. 50,30 for a 100x60 view.
        float pivotX = pivotSet ? this.pivotX : width / 2.0f;
        float pivotY = pivotSet ? this.pivotY : height / 2.0f;

        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = this.rotationZ;
        if (rotationX != 0.0f || rotationY != 0.0f || rotationZ != 0.0f) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            //noinspection SuspiciousNameCombination
            camera.rotateZ(-rotationZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the origin; moving there and back makes the pivot the rotation
            // centre.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if (scaleX != 1.0f || scaleY != 1.0f) {
            matrix.postScale(scaleX, scaleY);
            // Keeps the pivot fixed after scaling about the origin. Example: width 100, pivotX 50,
            // scaleX 2 gives a shift of -50, so point 50 maps to 100 - 50 = 50.
            matrix.postTranslate(-(pivotX / width) * (scaleX * width - width),
                    -(pivotY / height) * (scaleY * height - height));
        }
        matrix.postTranslate(translationX, translationY);
    }

    private void computeBounds(RectF bounds, View v) {
        bounds.set(0, 0, v.getWidth(), v.getHeight());
        final Matrix matrix = this.matrix;
        matrix.reset();
        computeMatrix(matrix, v);
        matrix.mapRect(bounds);
        // mapRect works in view-local space; the offset moves the result into the parent's space
        // for invalidating.
        bounds.offset(v.getLeft(), v.getTop());

        // Straighten the output rectangle
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void invalidateUnion() {
        final View view = viewRef.get();
        // Without a parent there is nothing to redraw.
        if (view != null && view.getParent() != null) {
            final RectF dirtyRect = this.dirtyRect;
            computeBounds(dirtyRect, view);
            // Union of old and new bounds, rounded outward with floor and ceil so partly covered
            // pixels are redrawn too.
            dirtyRect.union(bounds);
            ((View) view.getParent()).invalidate((int) Math.floor(dirtyRect.left),
                    (int) Math.floor(dirtyRect.top), (int) Math.ceil(dirtyRect.right),
                    (int) Math.ceil(dirtyRect.bottom));
        }
    }

    public void setAlpha(float alpha) {
        // Alpha does not move the bounds, so only the view itself is invalidated.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime is ignored: the result is the same at every moment and is rebuilt from
        // the current fields on each draw.
        final View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            computeMatrix(t.getMatrix(), view);
        }
    }

    public void setPivotY(float pivotY) {
        // The first call always applies, even with an unchanged value, because it switches away
        // from the centre pivot.
        if (!pivotSet || this.pivotY != pivotY) {
            captureBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateUnion();
        }
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            // Bounds are captured before the field changes.
            captureBounds();
            this.scaleX = scaleX;
            invalidateUnion();
        }
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateUnion();
        }
    }
}
