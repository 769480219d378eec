/*
 * Holds the texture sampling set-up that runs right after a bitmap is uploaded into a texture.
 */
package com.zalrolio.zwibe.transformation;

import android.opengl.GLES20;

/**
 * GL set-up shared by the image renderers.
 */
public class GlHelper {

    /**
     * Sets how the texture bound to GL_TEXTURE_2D is sampled: linear filtering both ways, and
     * edges clamped, which also lets textures whose sides are not powers of two be drawn.
     */
    public static void initTexParams() {
        // Call with the target texture bound and its GL context current on this thread. These
        // settings are stored on that texture object, not globally.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
