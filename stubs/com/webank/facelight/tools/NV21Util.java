// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.facelight.tools;

/**
 * Rotation of NV21 preview frames.
 */
public class NV21Util {

    /** Rotates an NV21 frame of width x height by 270 degrees clockwise. */
    public static byte[] rotateNV21Degree270(byte[] data, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = width - 1; x >= 0; x--) {
            for (int y = 0; y < height; y++) {
                out[i++] = data[y * width + x];
            }
        }
        int frame = width * height;
        for (int x = width - 2; x >= 0; x -= 2) {
            for (int y = 0; y < height / 2; y++) {
                out[i++] = data[frame + y * width + x];
                out[i++] = data[frame + y * width + x + 1];
            }
        }
        return out;
    }
}
