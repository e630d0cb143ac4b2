/*
 * Callbacks that a pull-to-refresh frame sends to its handlers: the UI stages from reset through
 * prepare, begin, finish and complete, the finger lifting, and position changes with the touch
 * state, a status byte and the offset tracker.
 */
package com.ralsavex.yige.common.ui.pulltorefresh;

import com.ralsavex.yige.common.ui.pulltorefresh.offset.PullOffsetTracker;

public interface PtrHandler {

    //刷新视图初始化
    void onUiReset(PtrFrameLayout frame);

    //刷新视图准备拉动刷新
    void onUiRefreshPrepare(PtrFrameLayout frame);

    //刷新视图拉动刷新开始
    void onUiRefreshBegin(PtrFrameLayout frame);

    //刷新视图停止滚动
    void onUiRefreshFinish(PtrFrameLayout frame);

    //刷新视图刷新完成
    void onUiRefreshComplete(PtrFrameLayout frame);

    void onUiRelease(PtrFrameLayout frame);//手指抬起时

    //位置变化时
    void onPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PullOffsetTracker ptrIndicator);
}
