/*
 * LinearLayout whose drawing, children included, is clipped to a rounded rectangle over its
 * measured bounds. init enables drawing. onLayout rebuilds the clip path from the measured size,
 * and setRoundLayoutRadius rebuilds it for a new radius and redraws. draw applies the clip before
 * drawing. The radius defaults to 5dp.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralsavex.util.impl.AppUtils;

/**
 * 圆角LinearLayout
 */

public class ZZRoundLinearLayout extends LinearLayout {

    /**
     * Rebuilt in onLayout, from the measured size, and whenever the radius changes, so it always
     * matches the last laid-out bounds.
     */
    private Path roundPath;
    private RectF rectF;
    private float radius = AppUtils.getDisplayHelper().dp2px(5f);

    public ZZRoundLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ZZRoundLinearLayout(Context context) {
        this(context, null);
    }

    public ZZRoundLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Without this, a layout with no background can have its draw() skipped, and the clip with
        // it.
        setWillNotDraw(false);
        roundPath = new Path();
        rectF = new RectF();
    }

    public void setRoundLayoutRadius(float radius) {
        this.radius = radius;
        // Uses the rect from the last layout; before the first layout that rect is empty.
        updateRoundPath();
        invalidate();
    }

    private void updateRoundPath() {
        roundPath.reset();
        roundPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateRoundPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of 0 or less draws with no clip.
        if (radius > 0) {
            // Sets anti-aliasing and bitmap filtering on the canvas for this draw.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(roundPath);
        }

        // Exceptions from drawing are printed and passed with a tag to the app holder provider
        // instead of being thrown.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.getAppHolderProvider().get("ZZRoundLinearLayout Exception", e);
        }
    }
}
