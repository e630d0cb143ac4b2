package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: touches are read with x and y swapped, and
 * {@link VerticalPageTransformer} moves the pages up and down.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // True reverses the drawing order of the pages for the transformer.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Maps a vertical move onto the horizontal axis the ViewPager pages along, and back. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scales y across the width and x across the height: in a 1080x1920 view, (108, 1728)
            // becomes (972, 192). Skipped before layout, when a size is 0, so nothing divides by
            // zero.
            event.setLocation(event.getY() / height * width, event.getX() / width * height);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // A second swap restores the original coordinates, (972, 192) back to (108, 1728), so
        // children see the event unchanged.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }

    /**
     * Moves one page down (direction > 0) or up (direction < 0) with animation; false when there
     * is no page that way.
     */
    public boolean scrollInDirection(int direction) {
        if (getAdapter() == null || direction == 0) {
            return false;
        }
        // Only the sign counts; the pager moves one page at most.
        int target = getCurrentItem() + (direction > 0 ? 1 : -1);
        if (target < 0 || target >= getAdapter().getCount()) {
            return false;
        }
        setCurrentItem(target, true);
        return true;
    }
}
