/*
 * Holds a file path with a width and height, fixed once built; the getters only return what the
 * constructor was given.
 */
package com.zalrolio.zwibe.utils;

/**
 * A written image file and the pixel size of the bitmap saved in it.
 */
public class ImageFileInfo {
    private final String path;
    private final int width;
    private final int height;

    public ImageFileInfo(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
