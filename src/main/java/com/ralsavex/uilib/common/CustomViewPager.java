/*
 * Lets touch paging be switched off: while pagingEnabled is false, both touch methods return false
 * without calling the superclass, so swipes neither turn pages nor get taken from child views.
 * Paging starts enabled.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends LimitViewPager {

    private boolean pagingEnabled;

    public CustomViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
