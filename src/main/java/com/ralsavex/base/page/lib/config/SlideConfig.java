/*
 * Holds the fixed tuning values for slide back as a lazily loaded singleton; there are no setters,
 * so every reader sees the defaults.
 */
package com.ralsavex.base.page.lib.config;

/**
 * 滑动返回的配置
 */
public class SlideConfig {


    /**
     * 边缘大小
     */
    private int edgeSize = 50;

    /**
     * 滑动百分比
     */
    private float swipeRatio = 1.0f / 3;

    /**
     * 划动结束时间
     */
    private long animDuration = 300;

    /**
     * 上一个页面的View需滑动的距离
     */
    private float parallaxRatio = 0.2f;

    /**
     * Private, so getInstance is the only source of the values.
     */
    private SlideConfig() {
    }

    /**
     * Compared directly with MotionEvent x values, which are in pixels, with no dp conversion.
     */
    public int getEdgeSize() {
        return edgeSize;
    }

    public float getSwipeRatio() {
        return swipeRatio;
    }

    public long getAnimDuration() {
        return animDuration;
    }

    /**
     * Fraction of the width by which the previous page is shifted left when a slide starts.
     */
    public float getParallaxRatio() {
        return parallaxRatio;
    }

    public static SlideConfig getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static SlideConfig INSTANCE = new SlideConfig();
    }
}
