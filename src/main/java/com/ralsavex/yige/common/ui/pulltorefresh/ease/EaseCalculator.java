/*
 * A singleton, created by its holder class on the first getInstance call, that maps a distance to
 * a sine factor clamped to 0.3..1: with y 0 and fullY 100, distanceY 0 gives 1, and distanceY 50
 * gives 1 - sin(0.785) ≈ 0.29, which is clamped to 0.3.
 */
package com.ralsavex.yige.common.ui.pulltorefresh.ease;

public class EaseCalculator {
    public static EaseCalculator getInstance() {
        return EaseCalculator.SingletonHolder.INSTANCE;
    }

    public float getSineEase(float y, float fullY, float distanceY) {
        float easeY = (float) (1 - Math.sin(1.57 * (distanceY - y) / (fullY - y)));
        if(easeY < 0.3f) easeY = 0.3f;
        if(easeY > 1.0f) easeY = 1.0f;
        return easeY;
    }

    private static class SingletonHolder {
        static EaseCalculator INSTANCE = new EaseCalculator();
    }
}
