package com.ralsavex.base.page.lib.contract;

/**
 * Slide Back Callback
 *
 */
public interface SlideBackCallback {

    /**
     * This method will callback after swipeBack animation finished.
     */
    void onSlideFinished();
}
