/*
 * Page-change listener that records the latest page position and fractional offset from
 * onPageScrolled into protected fields for subclasses. Its selection and state callbacks do
 * nothing.
 */
package com.ralsavex.uilib.overscroll.adapters;

import androidx.viewpager.widget.ViewPager;

/**
 * Describe:ViewPager 的滑动监听适配器
 */
public class ViewPagerOverScrollDecorAdapter implements ViewPager.OnPageChangeListener {

    protected int currentPosition;
    protected float positionOffset;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPosition = position;
        this.positionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
