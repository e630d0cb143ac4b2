/*
 * Vertical view pager whose paging can be switched off; setCanScroll toggles one flag that every
 * touch and scroll override checks before delegating.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollVerticalViewPager extends VerticalViewPager {

    private boolean scrollEnabled = true;

    public NoScrollVerticalViewPager(Context context) {
        super(context);
    }

    public NoScrollVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param enabled 是否允许滑动
     */
    public void setCanScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the pager neither consumes nor intercepts touches, so its children still
        // receive them, and scrollInDirection reports false.
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean scrollInDirection(int direction) {
        if (scrollEnabled) {
            return super.scrollInDirection(direction);
        }
        return false;
    }



}
