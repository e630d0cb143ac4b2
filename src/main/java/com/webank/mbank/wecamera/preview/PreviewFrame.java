/*
 * Holds one preview frame's raw bytes together with its size, image format, rotation and camera
 * facing.
 */
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.CameraSize;

public class PreviewFrame {
    private CameraSize size;
    /**
     * The array is stored as given, without copying, so the caller and getData share the same
     * array.
     */
    private byte[] data;
    private int imageFormat;
    private int rotation;
    private CameraFacing facing;

    /**
     * The arguments put rotation before imageFormat, unlike the field order; both are ints, so
     * swapped arguments would still compile.
     */
    public PreviewFrame(CameraSize size, byte[] data, int rotation, int imageFormat, CameraFacing facing) {
        this.size = size;
        this.data = data;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
        this.facing = facing;
    }


    public CameraSize getSize() {
        return size;
    }


    public byte[] getData() {
        return data;
    }


}
