/*
 * Clips all of a RelativeLayout's drawing, including its background, its own content and its
 * children, to a rounded rectangle the size of the measured view, with a default radius of 5 dp.
 * The clip path is rebuilt on every layout, and draw applies it before the normal drawing. An
 * exception thrown while drawing is caught and logged rather than passed on.
 */
package com.ralsavex.module.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.util.impl.AppUtils;

/**
 * 圆角
 */
public class ZZRoundRelativeLayout extends ZZRelativeLayout {

    private float roundRadius = AppUtils.getDisplayHelper().dp2px(5);
    private Path clipPath;
    private RectF rectF;

    public ZZRoundRelativeLayout(final Context context) {
        super(context);
        init();
    }

    public ZZRoundRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZZRoundRelativeLayout(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        clipPath = new Path();
        rectF = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        // The path uses the current rectF, so it is only correct after onLayout has set the size.
        clipPath.addRoundRect(rectF, roundRadius, roundRadius, Path.Direction.CW);
    }

    /**
     * Set round radius for layout.
     *
     * @param radius round radius for layout.
     */
    public void setRoundLayoutRadius(float radius) {
        this.roundRadius = radius;
        // requestLayout leads to onLayout, which rebuilds the path with the new radius.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of 0 or less skips the clip, so the corners stay square.
        if(roundRadius>0){
            canvas.clipPath(clipPath);
        }
        try {
            super.draw(canvas);
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.getAppHolderProvider().logException("ZZRoundRelativeLayout Exception", e);
        }
    }

}
