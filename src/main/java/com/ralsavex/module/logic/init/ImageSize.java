package com.ralsavex.module.logic.init;

/**
 * Target width and height of a down-sampled image, as the native down-sampling hands them back.
 */
public class ImageSize {

    private int width;

    private int height;

    /**
     * Stored as given; nothing checks for zero or negative sizes.
     */
    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
