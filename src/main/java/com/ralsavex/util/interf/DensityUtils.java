package com.ralsavex.util.interf;

public interface DensityUtils {
    /**
     * dpToPx returns whole pixels as an int.
     */
    int dpToPx(float dpValue);

    int clamp(int value, int maxBound);
}
