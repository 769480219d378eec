/*
 * The shader pair passes positions straight through and samples the bound texture once per
 * fragment. init builds the program and the vertex buffers. updateTextureSize and updateViewSize
 * store sizes and recompute the quad. renderTexture binds the window framebuffer and draws the
 * strip. Only posVertices ever changes; the texture coordinates stay fixed, so the whole image is
 * always stretched over whatever quad is computed.
 */
package com.zalrolio.zwibe.transformation;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture on the current GL surface, as large as fits with its aspect ratio kept and
 * centred; the rest is black. Every method runs on the GL thread, init() first with the context
 * current.
 */
public class ImageRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_texcoord;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_Position = a_position;\n" +
            "  v_texcoord = a_texcoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D tex_sampler;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n" +
            "}\n";

    /**
     * Texture corners in the order of the triangle strip: bottom-left, bottom-right, top-left,
     * top-right. A bitmap's first row is at t = 0, so t runs downwards to keep the image upright.
     */
    private static final float[] TEX_VERTICES = {
            0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    /**
     * The whole surface, in the same corner order.
     */
    private static final float[] POS_VERTICES = {
            -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f
    };

    private static final int FLOAT_SIZE_BYTES = 4;

    /**
     * Stays 0 until init runs, and is replaced by a new program each time init is called again.
     */
    private int program;
    /**
     * These are looked up by the names in the shader sources, so renaming a shader variable means
     * changing the lookups in init too.
     */
    private int texSamplerHandle;
    private int texCoordHandle;
    private int posCoordHandle;

    /**
     * These are direct buffers in native byte order, because glVertexAttribPointer reads client
     * memory directly. posVertices is overwritten in place by computeOutputVertices.
     */
    private FloatBuffer texVertices;
    private FloatBuffer posVertices;

    /**
     * All sizes start at 0, which keeps computeOutputVertices from running until both the view
     * size and the texture size have been set.
     */
    private int viewWidth;
    private int viewHeight;
    private int texWidth;
    private int texHeight;

    /**
     * Compiles and links the shaders and looks up their inputs.
     */
    public void init() {
        // Throws RuntimeException with the GL info log when compiling or linking fails.
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);

        texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        posCoordHandle = GLES20.glGetAttribLocation(program, "a_position");

        texVertices = createBuffer(TEX_VERTICES);
        // A fresh buffer covers the whole surface. computeOutputVertices then narrows it using
        // sizes set earlier, which may have been stored before init while posVertices was still
        // null.
        posVertices = createBuffer(POS_VERTICES);
        computeOutputVertices();
    }

    public void updateTextureSize(int texWidth, int texHeight) {
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        computeOutputVertices();
    }

    public void updateViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        computeOutputVertices();
    }

    /**
     * Clears the surface to black and draws the texture texId into the area worked out by
     * computeOutputVertices.
     */
    public void renderTexture(int texId) {
        // Framebuffer 0 is the window surface, so drawing goes to the view even if another
        // framebuffer was left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        // Uses the size from the last updateViewSize; before that call the viewport is 0 by 0 and
        // nothing shows.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // With blending off, the texture's pixels replace the black clear rather than mixing with
        // it.
        GLES20.glDisable(GLES20.GL_BLEND);

        // A stride of 0 means the two floats of each vertex are tightly packed.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texVertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(posCoordHandle, 2, GLES20.GL_FLOAT, false, 0, posVertices);
        GLES20.glEnableVertexAttribArray(posCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Sampler unit 0 matches the glActiveTexture(GL_TEXTURE0) call two lines up.
        GLES20.glUniform1i(texSamplerHandle, 0);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // The clear covers the whole viewport, which is what leaves black bars around the fitted
        // quad.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Four vertices as a strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Shrinks the drawn quad along one axis so the texture keeps its aspect ratio. Example: a
     * 1200x800 image on a 1080x1920 view is drawn full width and 1080 * 800 / 1200 = 720 px high,
     * which is y from -0.375 to 0.375. Nothing changes until init and both sizes are known.
     */
    private void computeOutputVertices() {
        if (posVertices == null || texWidth <= 0 || texHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The opposite case: an 800x1200 image on a 1920x1080 view gives ratios 0.667 and 1.778,
        // so relative is 2.667. The image is drawn with x from -0.375 to 0.375, which is 720 px
        // wide at full height.
        float imgAspectRatio = texWidth / (float) texHeight;
        float viewAspectRatio = viewWidth / (float) viewHeight;
        float relativeAspectRatio = viewAspectRatio / imgAspectRatio;
        float x0, y0, x1, y1;
        if (relativeAspectRatio > 1.0f) {
            // The view is wider than the image: full height, narrower.
            x0 = -1.0f / relativeAspectRatio;
            y0 = -1.0f;
            x1 = 1.0f / relativeAspectRatio;
            y1 = 1.0f;
        } else {
            // The view is taller than the image: full width, lower.
            x0 = -1.0f;
            y0 = -relativeAspectRatio;
            x1 = 1.0f;
            y1 = relativeAspectRatio;
        }
        // The same corner order as TEX_VERTICES, so each corner of the image lands on the matching
        // corner of the quad.
        float[] coords = new float[]{x0, y0, x1, y0, x0, y1, x1, y1};
        // position(0) rewinds the buffer so the next glVertexAttribPointer reads from the first
        // float.
        posVertices.put(coords).position(0);
    }

    private static FloatBuffer createBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile deletes the shader before throwing, so no half-built shader object
            // is left behind.
            if (compiled[0] == 0) {
                String info = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new RuntimeException("Could not compile shader " + shaderType + ": " + info);
            }
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // On a link failure the program is deleted and the exception carries GL's log.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                String info = GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                throw new RuntimeException("Could not link program: " + info);
            }
        }
        return program;
    }
}
