/*
 * Wraps the previous page's view in a SimpleBgView. On each slide update it shows that view only
 * while the content is scrolled right (negative x), passes the offset on, and invalidates so the
 * view redraws.
 */
package com.ralsavex.base.page.lib.impl;

import android.content.Context;
import android.view.View;

import com.ralsavex.base.page.lib.contract.BgViewProvider;
import com.ralsavex.base.page.lib.contract.SlideListener;

/**
 * BgViewProviderImpl
 *
 */
public class BgViewProviderImpl implements BgViewProvider, SlideListener {


    /**
     * 背景view，用于展示上一个页面
     */
    private View view;

    @Override
    public BgViewProvider attach(Context context, View view) {
        // Each attach replaces the held view; the returned provider is this same object.
        this.view = new SimpleBgView(context).setContentView(view);
        return this;
    }

    /**
     * 返回view
     */
    @Override
    public View getView() {
        return this.view;
    }

    /**
     * @param x x轴方向滑动距离
     * @param y Y轴方向的滑动距离
     */
    @Override
    public void onSlide(View contentView, int x, int y) {
        if (this.view != null) {
            /*
             * 展示view的可见性，只有滑动时才展示
             */
            this.view.setVisibility(x < 0 ? View.VISIBLE : View.GONE);
        }

        if (this.view != null && this.view instanceof SlideListener) {
            SlideListener slideListener = (SlideListener) this.view;
            slideListener.onSlide(contentView, x, y);
            // Invalidation is needed because onSlide only stores the offset; the reveal width
            // takes effect during the next draw.
            this.view.invalidate();
        }
    }
}
