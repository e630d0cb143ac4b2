package com.ralsavex.yige.common.ui.pulltorefresh.offset;

/**
 * How far the content of a PtrFrameLayout is pulled down, and how far it must be pulled for a
 * refresh (the header height times the refresh ratio).
 */
public class PullOffsetTracker {
    private int currentOffset;
    private int offsetToRefresh;

    public int getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(int currentOffset) {
        // Clamped at 0, so the content never rises above its rest position.
        this.currentOffset = Math.max(0, currentOffset);
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        this.offsetToRefresh = offsetToRefresh;
    }

    public boolean isAtRefreshOffset() {
        // False while offsetToRefresh is 0, e.g. before the header is measured, so no refresh can
        // start then.
        return offsetToRefresh > 0 && currentOffset >= offsetToRefresh;
    }

    /** Offset of a load-more pull; this container pulls only from the top, so 0. */
    public int getOffsetToLoadMore() {
        return 0;
    }

    public boolean isAtLoadMoreOffset() {
        return false;
    }
}
