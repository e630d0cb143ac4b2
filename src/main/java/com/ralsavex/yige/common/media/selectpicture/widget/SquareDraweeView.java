/*
 * Drawee view that measures its height from the width spec, so it is as tall as it is wide.
 */
package com.ralsavex.yige.common.media.selectpicture.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.uilib.image2.ZZSimpleDraweeView;

/**
 * 高度等于宽度的SimpleDraweeView
 */
public class SquareDraweeView extends ZZSimpleDraweeView {

    public SquareDraweeView(Context context) {
        super(context);
    }

    public SquareDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec in both places makes the height follow the same size and mode
        // rules as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
