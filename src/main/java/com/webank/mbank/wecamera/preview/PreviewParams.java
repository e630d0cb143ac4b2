/*
 * Mutable holder for preview settings: facing, size, sensor and screen orientation, display
 * rotation and image format. The setters return this so that calls can be chained.
 */
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.CameraSize;

public class PreviewParams {
    private CameraFacing facing;
    private CameraSize size;


    /**
     * The three orientation and rotation ints have no range check here. A field that is never set
     * reads 0, and an unset object field reads null.
     */
    private int sensorOrientation;

    private int screenOrientation;
    private int displayRotation;

    private int imageFormat;

    public CameraFacing getFacing() {
        return facing;
    }

    /**
     * Returns this so calls can be chained, e.g. new PreviewParams().setFacing(f).setSize(s).
     */
    public PreviewParams setFacing(CameraFacing facing) {
        this.facing = facing;
        return this;
    }

    public CameraSize getSize() {
        return size;
    }

    public PreviewParams setSize(CameraSize size) {
        this.size = size;
        return this;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    public PreviewParams setSensorOrientation(int sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
        return this;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public PreviewParams setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public PreviewParams setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
        return this;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public PreviewParams setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
        return this;
    }
}
