/*
 * Lays out children in a relative layout whose height is derived from its measured width times a
 * ratio. The ratio is 1 by default, so the layout is square unless setSizeRate changes it before
 * measuring.
 */
package com.dortefen.recorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 高度按宽度乘以 setSizeRate 设置的比例计算的布局
 */
public class SquareLayout extends RelativeLayout {

    private float mRatio = 1.0f;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeRate(float ratio) {
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int measure = MeasureSpec.getSize(widthMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(measure, mode);
        // The compound assignment truncates the float product, so width 401 at ratio 0.5 gives
        // height 200; the height spec reuses the width's mode, so the parent's own height
        // constraint is ignored.
        measure *= mRatio;// 按比例调整高度。
        int h = MeasureSpec.makeMeasureSpec(measure, mode);
        super.onMeasure(w, h);
    }
}
