package com.ralsavex.yige.common.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager used by the carousels.
 */
public class CenterViewPager extends ViewPager {

    /**
     * Page change callbacks of the carousel.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * CarouselViewV2 uses this one, since it builds the pager in code.
     */
    public CenterViewPager(Context context) {
        super(context);
    }

    /**
     * Used when the pager is inflated from XML.
     */
    public CenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
