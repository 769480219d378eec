/*
 * showFilterPreview, on the UI thread, records the path and filter in volatile fields. The first
 * call installs the renderer, which starts the GL thread; later calls only request a frame. On the
 * GL thread, PreviewRenderer compares these values with what it last loaded, decodes and filters
 * again only on a change, and draws the chosen texture through ImageRenderer. createEffect is
 * shared so that thumbnails and the full image get the same parameters.
 */
package com.zalrolio.zwibe.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.utils.BitmapDecoder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A filter thumbnail: shows the image with one preset filter applied, using the same effects and
 * parameters as ImageTransformationActivity. The image is decoded at about the thumbnail's size
 * and filtered once; later frames only draw the result again.
 */
public class MyGLSurfaceView extends GLSurfaceView {

    /**
     * These are written on the UI thread and read in onDrawFrame on the GL thread, hence volatile.
     */
    private volatile String imagePath;
    private volatile int filterId;
    /**
     * Touched only on the UI thread. A GLSurfaceView accepts setRenderer once, so this flag routes
     * every later call to requestRender.
     */
    private boolean rendererSet = false;

    public MyGLSurfaceView(Context context) {
        super(context);
        // ES 2.0 is needed for the GLES20 shaders in ImageRenderer, and it must be set before
        // setRenderer.
        setEGLContextClientVersion(2);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    /**
     * Shows the image at imagePath with the filter of the thumbnail filterViewId (R.id.noneImage
     * for none, R.id.sepiaImage and so on).
     */
    public void showFilterPreview(String imagePath, int filterViewId) {
        this.imagePath = imagePath;
        this.filterId = filterViewId;
        if (!rendererSet) {
            // Once the surface exists, the GL thread draws a first frame by itself, so no
            // requestRender is needed on this path.
            setRenderer(new PreviewRenderer());
            // Draws only when asked: the picture does not change by itself.
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            rendererSet = true;
        } else {
            requestRender();
        }
    }

    /**
     * The effect for a filter id, for the thumbnails here and for ImageTransformationActivity's
     * filtered frame; null for R.id.noneImage.
     */
    public static Effect createEffect(EffectFactory effectFactory, int filterId) {
        // Unknown ids fall through the switch just like R.id.noneImage and return null, which
        // callers treat as no filter. Each call makes a new effect that the caller must release.
        Effect effect = null;
        switch (filterId) {
            case R.id.autofixImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_AUTOFIX);
                effect.setParameter("scale", .60f);
                break;
            // Warm and cool use the same colour temperature effect and differ only in scale: .75
            // for warm and .25 for cool.
            case R.id.warmImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                effect.setParameter("scale", .75f);
                break;
            case R.id.grayscaleImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
                break;
            case R.id.sepiaImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_SEPIA);
                break;
            case R.id.crossprocessImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                break;
            case R.id.coolImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                effect.setParameter("scale", .25f);
                break;
            case R.id.lomoishImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_LOMOISH);
                break;
            case R.id.bw2Image:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                effect.setParameter("black", .15f);
                effect.setParameter("white", .80f);
                break;
            case R.id.vignetteImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                effect.setParameter("scale", .65f);
                break;
            // bw and bw2 differ only in their black and white points.
            case R.id.bwImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                effect.setParameter("black", .05f);
                effect.setParameter("white", .60f);
                break;
            case R.id.documentaryImage:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                break;
        }
        return effect;
    }

    /**
     * Runs on the GL thread. Texture 0 holds the image, texture 1 the filtered image.
     */
    private class PreviewRenderer implements GLSurfaceView.Renderer {
        private final ImageRenderer renderer = new ImageRenderer();
        /**
         * glGenTextures fills both slots on each load, giving new ids every time.
         */
        private final int[] textureIds = new int[2];
        private EffectContext effectContext;
        /**
         * Null means nothing usable is loaded in the current context. It both marks the textures
         * as valid and forces a reload.
         */
        private String loadedPath;
        private int loadedFilterId;
        /**
         * Picks texture 1 over texture 0 when drawing.
         */
        private boolean filtered;
        /**
         * Used only as the decode target size. A later size change resizes the quad but does not
         * decode the image again.
         */
        private int viewWidth;
        private int viewHeight;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // A new surface has a new GL context: everything made in the old one is gone.
            loadedPath = null;
            effectContext = null;
            // Rebuilds the program and buffers in the new context. The sizes the renderer already
            // holds stay, so the fitted quad comes back as well.
            renderer.init();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            viewWidth = width;
            viewHeight = height;
            renderer.updateViewSize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Each volatile field is read once, so the check and the load below use the same
            // values.
            String path = imagePath;
            int filter = filterId;
            // Reloads when the path or the filter differs from what was loaded. For example,
            // switching the same photo from sepia to grayscale decodes it again. After a new
            // surface, loadedPath is null, so the image loads again.
            if (path != null && (!path.equals(loadedPath) || filter != loadedFilterId)) {
                loadAndFilter(path, filter);
            }
            // A failed decode leaves loadedPath null: the frame is cleared to black, and the next
            // requested frame tries again.
            if (loadedPath == null) {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                return;
            }
            renderer.renderTexture(filtered ? textureIds[1] : textureIds[0]);
        }

        /**
         * Decodes the image at about the view's size into texture 0 and, unless the filter is
         * none, applies the filter's effect into texture 1.
         */
        private void loadAndFilter(String path, int filter) {
            // Textures exist only after a successful load in this context. After onSurfaceCreated,
            // loadedPath is null, so the ids of the lost context are not deleted.
            if (loadedPath != null) {
                GLES20.glDeleteTextures(2, textureIds, 0);
            }
            if (effectContext == null) {
                // Created lazily on the GL thread with the context current, as EffectContext
                // requires.
                effectContext = EffectContext.createWithCurrentGlContext();
            }
            // Math.max keeps the target at least 1x1 if a frame runs before onSurfaceChanged has
            // set the size.
            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(path, Math.max(viewWidth, 1), Math.max(viewHeight, 1));
            // Any earlier textures are already deleted at this point, so nothing is drawn until a
            // later load succeeds.
            if (bitmap == null) {
                loadedPath = null;
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            GLES20.glGenTextures(2, textureIds, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // GLUtils copies the bitmap's pixels into the bound texture 0, so recycling the bitmap
            // below does not affect what is drawn.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GlHelper.initTexParams();
            bitmap.recycle();
            // The quad fits the decoded size, which can be smaller than the file's because of
            // sampling.
            renderer.updateTextureSize(width, height);

            Effect effect = createEffect(effectContext.getFactory(), filter);
            filtered = effect != null;
            if (filtered) {
                effect.apply(textureIds[0], width, height, textureIds[1]);
                // The effect is released right after use; each load creates its own.
                effect.release();
            }
            // These are set only after success, so a failed load is retried on the next frame.
            loadedPath = path;
            loadedFilterId = filter;
        }
    }
}
