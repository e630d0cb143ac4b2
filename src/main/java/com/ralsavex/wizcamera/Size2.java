package com.ralsavex.wizcamera;

/**
 * Width and height of a picture or preview, in pixels.
 */
public class Size2 {
    /**
     * Plain immutable pair; nothing checks that the values are positive.
     */
    private final int width;
    private final int height;

    public Size2(int width, int height) {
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
