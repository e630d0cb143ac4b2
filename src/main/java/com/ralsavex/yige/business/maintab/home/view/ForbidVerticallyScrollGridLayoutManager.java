/*
 * A GridLayoutManager whose vertical and horizontal scrolling can each be switched off through
 * constructor flags. Each flag is ANDed with the superclass's answer, so a flag can forbid a
 * direction the grid would otherwise allow but can never enable one.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 不能上下滑动的网格布局管理类
 *
 */
public class ForbidVerticallyScrollGridLayoutManager extends GridLayoutManager {

    private boolean verticalScrollEnabled = true;
    private boolean horizontalScrollEnabled = true;

    /**
     * The true defaults on the fields are always overwritten here. There are no setters, so both
     * flags are fixed for the life of the instance.
     */
    public ForbidVerticallyScrollGridLayoutManager(Context context, int spanCount, boolean verticalScrollEnabled, boolean horizontalScrollEnabled) {
        super(context, spanCount);
        this.horizontalScrollEnabled = horizontalScrollEnabled;
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        //返回false表示不能竖直滚动,默认返回true
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }

}
