/*
 * Makes a horizontal ViewPager page vertically: it cancels each page's horizontal offset, shifts
 * it by its height instead, and fades it with distance.
 */
package com.ralsavex.module.live.liveroom.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Positions 0.5 and -0.5 give alpha 0.5; 1, -1 and anything farther give 0.
        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        page.setAlpha(alpha);
        //X轴
        page.setTranslationX(page.getWidth() * -position);
        //Y轴
        page.setTranslationY(position * page.getHeight());
    }


}
