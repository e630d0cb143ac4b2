/*
 * RecyclerView whose height spec is capped at a configurable limit before measuring, so the list
 * wraps short content and scrolls once content grows past the limit.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 限定了最大高度的recycleView
 */
public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mMaxHeight = -1;

    /**
     * A negative height turns the limit off again; requestLayout makes the new limit apply at the
     * next measure.
     */
    public void setMaxHeight(int height) {
        mMaxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight < 0) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        int mode = MeasureSpec.getMode(heightSpec);
        int height = MeasureSpec.getSize(heightSpec);

        if (mode == MeasureSpec.EXACTLY) {
            height = (height > mMaxHeight ? mMaxHeight : height);
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            // UNSPECIFIED would let the list grow to its full content height, so it becomes
            // AT_MOST the limit: with a 500 px limit, 1200 px of content measures as 500 px.
            height = mMaxHeight;
            mode = MeasureSpec.AT_MOST;
        } else if (mode == MeasureSpec.AT_MOST) {
            height = (height > mMaxHeight ? mMaxHeight : height);
        }

        // The mode is kept (UNSPECIFIED becomes AT_MOST) and the size is capped: EXACTLY 800 with a limit of 500 becomes
        // EXACTLY 500.
        heightSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthSpec, heightSpec);

    }

}
