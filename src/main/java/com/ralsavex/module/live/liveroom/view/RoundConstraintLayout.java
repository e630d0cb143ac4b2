/*
 * Constraint layout that clips everything it draws, background and children included, to a rounded
 * rectangle. The radius comes from the roundLayoutRadius attribute, otherwise 5dp (15 px in the
 * layout editor). The clip path is rebuilt from the measured size on every layout and whenever the
 * radius changes, and draw applies it before anything is drawn.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * 圆角布局
 *
 */
public class RoundConstraintLayout extends ConstraintLayout {

    private float cornerRadius = isInEditMode() ?  15 : AppUtils.getDisplayHelper().dp2px(5f); // 圆角半径，默认为5dp
    private Path clipPath;
    private RectF rectF; // 背景绘制区域

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, LiveResources.StyleableResources.RoundConstraintLayout);
        cornerRadius = typedArray.getDimensionPixelSize(LiveResources.StyleableResources.RoundConstraintLayout_roundLayoutRadius, (int) cornerRadius);
        typedArray.recycle();

        init();
    }

    private void init() {
        // This also makes the framework call the overridden draw() instead of skipping straight to
        // the children when there is no background, so the clip always applies.
        setWillNotDraw(false); // 确保 onDraw 方法会被调用

        clipPath = new Path();
        rectF = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     * 动态调整
     * @param cornerDp 圆角半径(px)
     */
    public void setRoundLayoutRadius(float cornerDp) {
        // The value is used directly as pixels; zero or less turns clipping off in draw.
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
        if (cornerRadius > 0) {
            // 裁剪画布，使得后续的绘制只在圆角矩形内进行
            canvas.clipPath(clipPath);
        }
        // 绘制背景和其他内容
        super.draw(canvas);
    }

}
