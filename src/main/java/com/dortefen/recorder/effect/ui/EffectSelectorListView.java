/*
 * A horizontal list of effect items that can scroll so a chosen position comes into view, turning
 * positions into scroll offsets with a fixed item width of 84dp (70 + 14).
 */
package com.dortefen.recorder.effect.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EffectSelectorListView extends HorizontalListView {

    private int itemWidth = 150;
    private int savedFirstPosition = 0;

    public EffectSelectorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = dip2px(70 + 14);
    }

    public int getFirstVisiblePosition(){
        return mFirstVisiblePosition;
    }

    public int getLastVisiblePosition(){
        return mLastVisiblePosition;
    }

    public void scrollToByPosition(int p){

        int firstPos = getFirstVisiblePosition();

        // When the first visible position reads 0, the last nonzero value seen is used instead.
        if(firstPos != 0){
            savedFirstPosition = firstPos;
        }else{
            if(savedFirstPosition != 0)
                firstPos = savedFirstPosition;
        }

        if (p >= getLastVisiblePosition()) {

            // Targets at or past the last visible item scroll so the view starts three items
            // before p; for example, p = 10 scrolls to 7 item widths.
            scrollTo(itemWidth * (p - 3));
        }

        if (p <= firstPos) {

            // Targets at or before the first visible item scroll so the item before p is at the
            // start.
            scrollTo(itemWidth * (p - 1));
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
