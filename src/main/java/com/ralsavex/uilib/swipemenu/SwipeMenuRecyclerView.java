/*
 * RecyclerView subclass that adds no behavior of its own. Its three constructors pass straight
 * through to BaseRecyclerView, so it can be created in code or inflated from XML with or without a
 * default style.
 */
package com.ralsavex.uilib.swipemenu;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.uilib.common.BaseRecyclerView;

/**
 * 下拉刷新列表里用的 RecyclerView（带 footer 的 {@link BaseRecyclerView}）。
 */
public class SwipeMenuRecyclerView extends BaseRecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
