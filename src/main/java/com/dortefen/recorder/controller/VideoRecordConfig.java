/*
 * Serializable output-size setting with width, height and a type code, defaulting to the 480x480
 * square preset; the constants give square, 16:9 and 4:3 sizes. getRatio returns height over
 * width, e.g. 270 / 480 = 0.5625, or 1 when either side is not positive.
 */
package com.dortefen.recorder.controller;

import java.io.Serializable;

public class VideoRecordConfig implements Serializable {

    public static final int RECORD_1_TO_1_WIDTH = 480;

    public static final int RECORD_1_TO_1_HEIGHT = 480;

    public static final int RECORD_16_TO_9_WIDTH = 480;

    public static final int RECORD_16_TO_9_HEIGHT = 270;

    public static final int RECORD_4_TO_3_WIDTH = 640;

    public static final int RECORD_4_TO_3_HEIGHT = 480;

    public int width = -1;

    public int height = -1;

    public int type = 2;

    public VideoRecordConfig() {
        width = RECORD_1_TO_1_WIDTH;
        height = RECORD_1_TO_1_HEIGHT;
    }

    public float getRatio() {
        if (isEnable()) {
            return (height * 1.0f) / width;
        }
        return 1.0f;
    }

    public boolean isEnable() {
        return width > 0 && height > 0;
    }
}
