/*
 * Converts dp values to pixels and clamps ints; dp2px and dp forward unchanged to dpToPx.
 */
package com.ralsavex.util.interf;

public interface DensityUtils {
    int dpToPx(float dpValue);

    int clamp(int value, int maxBound);

    default int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    default int dp(float dpValue) {
        return dpToPx(dpValue);
    }
}
