package com.ralsavex.base.page.lib.contract;

import android.view.View;

/**
 * Slide Callback
 *
 */
public interface SlideListener {

    /**
     * Swipe Back Callback.
     *
     * @param x 滑动的x轴
     * @param y 滑动的y轴
     */
    void onSlide(View view, int x, int y);
}
