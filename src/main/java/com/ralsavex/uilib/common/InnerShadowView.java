/*
 * Draws an inner shadow: up to four linear gradients, one along each edge, each reaching a
 * fraction of the view's width or height, optionally clipped to a rounded rectangle. init reads
 * the corner radius, the pipe-separated colour lists and the length fractions from attributes, and
 * passes them through the same public setters callers use. A side's GradientDrawable is created on
 * its first non-null colour array, so a side that never gets colours is not drawn. onDraw sets
 * each drawable's bounds from the measured size on every draw, in the order left, top, right,
 * bottom, so later sides paint over earlier ones where they overlap.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.R;

/**
 * 内阴影View，四个方向上分别绘制渐变阴影，可设置圆角
 */
public class InnerShadowView extends View {
    /**
     * 裁剪图层的path
     */
    private Path clipPath;
    /**
     * 裁剪图层path的bounds
     */
    private RectF clipBounds;
    /**
     * 圆角半径
     */
    private int cornerRadius;
    /**
     * 四个方向上的渐变色
     */
    private GradientDrawable leftShadowDrawable, topShadowDrawable, rightShadowDrawable, bottomShadowDrawable;
    /**
     * 四个方向上阴影占View的比例
     */
    private float leftLengthPercent = 0.1f, topLengthPercent = 0.1f, rightLengthPercent = 0.1f,
            bottomLengthPercent = 0.1f;

    public InnerShadowView(Context context) {
        super(context);
        init(null);
    }

    public InnerShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public InnerShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A plain View with no background skips onDraw; this keeps onDraw being called so the
        // shadows are painted.
        setWillNotDraw(false);
        clipPath = new Path();
        clipBounds = new RectF();

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.InnerShadowView);
        // A missing attribute gives 0, and onDraw clips only when the radius is above 0.
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.InnerShadowView_cornerRadius, 0);

        // A missing attribute yields null, parseColors returns null and the setter returns early,
        // so that side gets no drawable.
        String colorStrings = ta.getString(R.styleable.InnerShadowView_leftShadowColors);
        setLeftShadow(parseColors(colorStrings));

        colorStrings = ta.getString(R.styleable.InnerShadowView_topShadowColors);
        setTopShadow(parseColors(colorStrings));

        colorStrings = ta.getString(R.styleable.InnerShadowView_rightShadowColors);
        setRightShadow(parseColors(colorStrings));

        colorStrings = ta.getString(R.styleable.InnerShadowView_bottomShadowColors);
        setBottomShadow(parseColors(colorStrings));

        // Base and parent base are both 1, so "30%" and "30%p" both give 0.3. The default 0 is
        // always passed to the setter, so a side whose attribute is absent ends at 0 rather than
        // the field's 0.1, and this holds for the one-argument constructor too.
        float fraction = ta.getFraction(R.styleable.InnerShadowView_leftShadowLengthPercent, 1, 1, 0);
        setLeftLengthPercent(fraction);

        fraction = ta.getFraction(R.styleable.InnerShadowView_topShadowLengthPercent, 1, 1, 0);
        setTopLengthPercent(fraction);

        fraction = ta.getFraction(R.styleable.InnerShadowView_rightShadowLengthPercent, 1, 1, 0);
        setRightLengthPercent(fraction);

        fraction = ta.getFraction(R.styleable.InnerShadowView_bottomShadowLengthPercent, 1, 1, 0);
        setBottomLengthPercent(fraction);

        ta.recycle();
    }

    /**
     * Splits on '|' (escaped because split takes a regex) and parses each entry with
     * Color.parseColor, e.g. "#80000000|#00000000" gives two colours; returns null only for null
     * input.
     */
    private int[] parseColors(String colorStrings) {
        if (colorStrings == null) {
            return null;
        }
        String[] hexes = colorStrings.split("\\|");
        int[] colors = new int[hexes.length];
        for (int i = 0; i < hexes.length; i++) {
            try {
                int color = Color.parseColor(hexes[i]);
                colors[i] = color;
            } catch (Exception ex) {
                // The failed entry is logged and its slot stays 0, which is fully transparent
                // black.
                ZLog.warnThrowable("parseColorsFromString " + hexes[i], ex);
            }
        }
        return colors;
    }

    /**
     * 设置左侧阴影Drawable的渐变色
     *
     * @param colors 渐变色
     */
    public void setLeftShadow(@ColorInt int... colors) {
        // Null leaves any existing drawable and its colours unchanged.
        if (colors == null) {
            return;
        }
        if (leftShadowDrawable == null) {
            leftShadowDrawable = new GradientDrawable();
            // LEFT_RIGHT puts the first colour on the left edge and the last one toward the
            // middle.
            leftShadowDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            leftShadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        leftShadowDrawable.setColors(colors);
    }

    public void setTopShadow(@ColorInt int... colors) {
        if (colors == null) {
            return;
        }
        if (topShadowDrawable == null) {
            topShadowDrawable = new GradientDrawable();
            // No orientation is set, so this relies on GradientDrawable's default top-to-bottom
            // orientation, putting the first colour on the top edge.
            topShadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        topShadowDrawable.setColors(colors);
    }

    public void setRightShadow(@ColorInt int... colors) {
        if (colors == null) {
            return;
        }
        if (rightShadowDrawable == null) {
            rightShadowDrawable = new GradientDrawable();
            // RIGHT_LEFT puts the first colour on the right edge, mirroring the left side.
            rightShadowDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
            rightShadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        rightShadowDrawable.setColors(colors);
    }

    public void setBottomShadow(@ColorInt int... colors) {
        if (colors == null) {
            return;
        }
        if (bottomShadowDrawable == null) {
            bottomShadowDrawable = new GradientDrawable();
            // BOTTOM_TOP puts the first colour on the bottom edge.
            bottomShadowDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            bottomShadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        bottomShadowDrawable.setColors(colors);
    }

    /**
     * 设置左侧阴影占比
     *
     * @param percent 0~1
     */
    public void setLeftLengthPercent(float percent) {
        // Clamps into 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0. This setter and the colour
        // setters do not invalidate; only setCornerRadius does, so their changes show on the next
        // redraw.
        leftLengthPercent = Math.max(0, Math.min(1, percent));
    }

    /**
     * 设置上侧阴影占比
     *
     * @param percent 0~1
     */
    public void setTopLengthPercent(float percent) {
        topLengthPercent = Math.max(0, Math.min(1, percent));
    }

    /**
     * 设置右侧阴影占比
     *
     * @param percent 0~1
     */
    public void setRightLengthPercent(float percent) {
        rightLengthPercent = Math.max(0, Math.min(1, percent));
    }

    /**
     * 设置下侧阴影占比
     *
     * @param percent 0~1
     */
    public void setBottomLengthPercent(float percent) {
        bottomLengthPercent = Math.max(0, Math.min(1, percent));
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers everything drawn after it, including super.onDraw and all four
        // gradients.
        if (cornerRadius > 0) {
            clipBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();
            clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);

        if (leftShadowDrawable != null) {
            // Width is truncated, e.g. a 300 px view at 0.1 gives bounds from 0 to 30.
            leftShadowDrawable.setBounds(0, 0, (int) (getMeasuredWidth() * leftLengthPercent), getMeasuredHeight());
            leftShadowDrawable.draw(canvas);
        }
        if (topShadowDrawable != null) {
            topShadowDrawable.setBounds(0, 0, getMeasuredWidth(), (int) (getMeasuredHeight() * topLengthPercent));
            topShadowDrawable.draw(canvas);
        }
        if (rightShadowDrawable != null) {
            // The strip is anchored to the right edge: 300 px at 0.1 starts at 270 and runs to
            // 300.
            float rightLeftDistance = getMeasuredWidth() * (1 - rightLengthPercent);
            rightShadowDrawable.setBounds((int) rightLeftDistance, 0,
                    getMeasuredWidth(), getMeasuredHeight());
            rightShadowDrawable.draw(canvas);
        }
        if (bottomShadowDrawable != null) {
            // Same anchoring vertically: a 200 px height at 0.1 gives a strip from 180 to 200.
            float bottomTopDistance = getMeasuredHeight() * (1 - bottomLengthPercent);
            bottomShadowDrawable.setBounds(0, (int) bottomTopDistance, getMeasuredWidth(), getMeasuredHeight());
            bottomShadowDrawable.draw(canvas);
        }
    }
}
