/*
 * Clips a FrameLayout and its children to a rounded rectangle whose four corner radii come from
 * setCornerRadius. The clip path is rebuilt from rectF and cornerRadii whenever the radii change
 * and on every layout, when rectF takes the measured size. draw applies the clip only while at
 * least one radius is positive.
 */
package com.ralsavex.yige.common.webview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * @Description 圆角布局
 */
public class ZZRoundFrameLayout extends FrameLayout {

    private Path clipPath;
    private RectF rectF;

    /**
     * The array holds x and y radius pairs in Path order: top-left, top-right, bottom-right,
     * bottom-left, and each corner uses one value for both axes.
     */
    private float[] cornerRadii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

    private int topLeftRadius;
    private int topRightRadius;

    private int bottomLeftRadius;
    private int bottomRightRadius;

    public ZZRoundFrameLayout(Context context) {
        this(context, null);
    }

    public ZZRoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without this a layout that has no background would skip draw, and the clip would never
        // be applied.
        setWillNotDraw(false);
        clipPath = new Path();
        rectF = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
    }

    /**
     * The arguments run clockwise from top-left, so bottom-right comes before bottom-left; called
     * before the first layout, the path is built on an empty rect until onLayout rebuilds it.
     */
    public void setCornerRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.cornerRadii[0] = this.topLeftRadius;
        this.cornerRadii[1] = this.topLeftRadius;

        this.topRightRadius = topRightRadius;
        this.cornerRadii[2] = this.topRightRadius;
        this.cornerRadii[3] = this.topRightRadius;

        this.bottomLeftRadius = bottomLeftRadius;
        this.cornerRadii[6] = this.bottomLeftRadius;
        this.cornerRadii[7] = this.bottomLeftRadius;

        this.bottomRightRadius = bottomRightRadius;
        this.cornerRadii[4] = this.bottomRightRadius;
        this.cornerRadii[5] = this.bottomRightRadius;

        updateClipPath();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // When every radius is zero or negative no clip is applied, so setCornerRadius(0, 0, 0, 0)
        // draws like a plain FrameLayout.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            canvas.clipPath(clipPath);
        }

        super.draw(canvas);
    }
}
