/*
 * Relative layout that clips its background and children to a rounded rectangle. The radius comes
 * from the roundLayoutRadius attribute. The path is rebuilt from the measured size on each layout
 * and on every radius change, and draw clips the canvas before anything is drawn.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralsavex.module.live.LiveResources;

/**
 * 支持圆角布局
 *
 */
public class RoundRelativeLayout extends RelativeLayout {

    /**
     * The default of 14 is raw pixels, not scaled by density, so it looks smaller on denser
     * screens; an XML value replaces it.
     */
    private float cornerRadius = 14; // 圆角半径，默认为14px
    private Path clipPath;
    private RectF rectF; // 背景绘制区域

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, LiveResources.StyleableResources.RoundRelativeLayout);
        cornerRadius = typedArray.getDimensionPixelSize(LiveResources.StyleableResources.RoundRelativeLayout_roundLayoutRadius, (int) cornerRadius);
        typedArray.recycle();

        init();
    }

    private void init() {
        setWillNotDraw(false); // 确保 onDraw 方法会被调用

        clipPath = new Path();
        rectF = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public void setRoundLayoutRadius(float cornerDp) {
        this.cornerRadius = cornerDp;
        updateClipPath();
        postInvalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 设置绘制区域
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of zero or less skips the clip, so the layout draws as a plain rectangle.
        if (cornerRadius > 0) {
            // 裁剪画布，使得后续的绘制只在圆角矩形内进行
            canvas.clipPath(clipPath);
        }
        // 绘制背景和其他内容
        super.draw(canvas);
    }

}
