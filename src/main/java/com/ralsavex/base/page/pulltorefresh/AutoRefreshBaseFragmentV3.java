/*
 * Refreshes the list automatically each time the fragment is shown again, either by being unhidden
 * or by resuming, and skips the very first onResume. It can also show the busy state first. The
 * refresh goes through doAutoRefresh, which by default calls refreshData and so also blocks
 * load-more until a subclass re-enables it.
 */
package com.ralsavex.base.page.pulltorefresh;

import android.os.Bundle;

import com.dortefen.ralsavex.log.core.ZLog;

/**
 * 重新显示或从后台回到前台时自动刷新（跳过第一次 onResume），可选择同时展示加载等待。
 *
 * 自动刷新时都会调用 refreshData() 的逻辑
 *
 */
public abstract class AutoRefreshBaseFragmentV3 extends PullToRefreshBaseFragmentV3 {

    /**
     * 是否每次跳转回来都自动执行刷新
     */
    private boolean autoRefreshEnabled = true;

    /**
     * 刷新的同时展示 "加载等待视图"
     */
    private boolean busyOnAutoRefresh = false;

    /**
     * 当前是否选中状态
     */
    private boolean isSelected = true;

    /**
     * 标识是否需要跳过第一次 onResume
     */
    private boolean skipFirstResume = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * isSelected follows the hidden flag, so a hidden fragment ignores later resumes. Unlike
     * onResume, this path does not consult skipFirstResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isSelected = !hidden;
        if (isSelected() && isAutoRefreshEnabled()) {
            if (isBusyOnAutoRefresh()) {
                setOnBusy(true);
            }
            doAutoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.debugFormat("%s -> onResume", TAG);
        // The first resume comes right after the view is created, when the page has just loaded
        // its data, so this one call is consumed without refreshing.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }

        if (isSelected() && isAutoRefreshEnabled()) {
            if (isBusyOnAutoRefresh()) {
                setOnBusy(true);
            }
            doAutoRefresh();
        }
    }

    /**
     * Hook for subclasses that need a different auto-refresh action than refreshData.
     */
    protected void doAutoRefresh() {
        refreshData();
    }

    protected final boolean isSelected() {
        return this.isSelected;
    }

    /**
     * Not final, so a subclass switches auto refresh off by overriding this, since no setter
     * exists for the field.
     */
    protected boolean isAutoRefreshEnabled() {
        return this.autoRefreshEnabled;
    }

    protected boolean isBusyOnAutoRefresh() {
        return busyOnAutoRefresh;
    }

}
