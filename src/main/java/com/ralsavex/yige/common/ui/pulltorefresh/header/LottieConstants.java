/*
 * Shared, publicly mutable frame markers for the header animation; getProgressScale gives
 * (midProgress - minProgress) / totalFrames, which is 33 / 75 = 0.44 with these values.
 */
package com.ralsavex.yige.common.ui.pulltorefresh.header;

public class LottieConstants {
    public static float minProgress = 0;
    public static float midProgress = 33;
    public static float pullStartFrame = 34,
            pullEndFrame = 57,
            refreshStartFrame = 58,
            refreshEndFrame = 75;
    public static float totalFrames = 75;

    public static float getProgressScale() {
        return -(minProgress - midProgress) / totalFrames;
    }
}
