/*
 * Bus event posted by MainTabFragment.switchTab after each selection. MainContentFragment reads
 * index to pick the page, and previousIndex holds the tab selected before, -1 if none.
 */
package com.ralsavex.yige.business.main.tabevent;

import com.ralsavex.yige.common.event.EventResult;

public class TabSelectedEvent extends EventResult
{
    private int index = -1;

    /**
     * 是否平滑滚动
     */
    private boolean smoothScroll = false;

    /**
     * 上一次选中的Tab
     */
    private int previousIndex;

    public TabSelectedEvent(int index, boolean smoothScroll, int previousIndex)
    {
        this.index = index;
        this.smoothScroll = smoothScroll;
        this.previousIndex = previousIndex;
    }

    public int getIndex() { return index; }
}
