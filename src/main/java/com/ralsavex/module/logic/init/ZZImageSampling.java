/*
 * Loads the zz-logic native library and declares its native down-sampling entry point.
 */
package com.ralsavex.module.logic.init;

public class ZZImageSampling {
    static {
        System.loadLibrary("zz-logic");
    }

    public native static ImageSize downSampling(int inputWidth, int inputHeight);

}
