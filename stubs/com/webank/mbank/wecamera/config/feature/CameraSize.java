// Stand-in for part of the WeBank WeCamera library (com.webank.mbank.wecamera), which is not served; the first commit holds only some of its files. Called members only.
package com.webank.mbank.wecamera.config.feature;

/**
 * A width and height in pixels.
 */
public class CameraSize {
    public final int width;
    public final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int area() {
        return width * height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
