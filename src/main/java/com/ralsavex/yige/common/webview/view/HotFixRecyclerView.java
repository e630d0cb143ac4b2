/*
 * A RecyclerView whose stopScroll swallows any NullPointerException thrown by the superclass call,
 * so that failure never reaches the caller; the three constructors only pass through to
 * RecyclerView.
 */
package com.ralsavex.yige.common.webview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description 忽略 stopScroll() 中抛出的 NullPointerException。
 */
public class HotFixRecyclerView extends RecyclerView {

    public HotFixRecyclerView(Context context) {
        super(context);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void stopScroll() {
        // The catch is empty, so nothing is logged and the scroll state stays as RecyclerView left
        // it when it threw.
        try {
            super.stopScroll();
        } catch (NullPointerException nu) {
        }

    }
}
