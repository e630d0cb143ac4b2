package com.ralsavex.yige.common.ui.carousel;

import android.view.View;

/**
 * Click on a carousel page: the clicked view, the pager index or an event code, the item position
 * and the item bound to it.
 */
public interface CarouselClickListener {
    /**
     * From CarouselViewV2, position is index modulo the item count, so it always indexes the item
     * list.
     */
    void onItemClick(View view, int index, int position, Object item);
}
