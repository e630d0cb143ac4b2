/*
 * Draws a horizontal row of count ring indicators, each a circle of the view's height with an
 * inner circle inset by arcSpace and an open gap of angle degrees. setCurrentPercent takes a
 * fractional position, and the ring nearest to it is split into a bgColor part and a percentColor
 * part whose boundary sweeps as the position changes. Rings are centred across the width,
 * itemSpace apart, and each is rotated by a fixed step times its index so the gaps point in
 * different directions. Only setCurrentPercent invalidates; the circle rects are built from the
 * measured height on the first draw and kept afterwards.
 */
package com.ralsavex.uilib.autoscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * 指示点
 */
public class ZZPositionView extends View {
    Paint paint = new Paint();
    /**
     * 当前位置
     */
    private float currentPercent;
    /**
     * 默认颜色
     */
    private int bgColor = Color.GRAY;
    /**
     * 当前位置的颜色
     */
    private int percentColor = Color.WHITE;
    /**
     * 需要渲染的点数
     */
    private int count;
    /**
     * 每个item之间的距离
     */
    private float itemSpace = AppUtils.getDisplayHelper().dp2px(20);
    /**
     * 内圆与外圆的间距
     */
    private float arcSpace = AppUtils.getDisplayHelper().dp2px(10);
    /**
     * 起始角度
     */
    private float angle = 45f;
    /**
     * 外接的圆
     */
    private RectF boundsRect;
    /**
     * 内圆
     */
    private RectF arcRect;
    /**
     * 绘制的背景色Path
     */
    private Path path = new Path();
    /**
     * 绘制的百分比Path
     */
    private Path percentPath = new Path();


    public ZZPositionView(Context context) {
        super(context);
    }

    public ZZPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, UiResources.styleable.AutoScroll);
        setAngle(a.getFloat(UiResources.styleable.AutoScroll_angle, angle));
        setItemSpace(a.getDimension(UiResources.styleable.AutoScroll_itemSpace, itemSpace));
        setArcSpace(a.getDimension(UiResources.styleable.AutoScroll_arcSpace, arcSpace));
        setBgColor(a.getColor(UiResources.styleable.AutoScroll_bgColor, bgColor));
        setPercentColor(a.getColor(UiResources.styleable.AutoScroll_percentColor, percentColor));
        a.recycle();
    }

    public ZZPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置当前位置
     *
     * @param currentPercent 当前位置
     */
    public void setCurrentPercent(float currentPercent) {
        this.currentPercent = currentPercent;
        invalidate();
    }

    /**
     * 设置默认颜色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 设置要渲染的总个数
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置当前的颜色
     */
    public void setPercentColor(int percentColor) {
        this.percentColor = percentColor;
    }

    /**
     * 设置item之间的空隙
     */
    public void setItemSpace(float space) {
        this.itemSpace = space;
    }

    public void setArcSpace(float arcSpace) {
        this.arcSpace = arcSpace;
    }

    /**
     * 设置起始角度
     *
     * @param angle 角度
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // One ring or none draws nothing, which also keeps count - 1 in drawItem from being zero.
        if (count < 2) {
            return;
        }
        if (boundsRect == null) {
            boundsRect = new RectF(0, 0, getMeasuredHeight(), getMeasuredHeight());
        }
        if (arcRect == null) {
            arcRect = new RectF(arcSpace, arcSpace, getMeasuredHeight() - arcSpace, getMeasuredHeight() - arcSpace);
        }
        for (int i = 0; i < count; i++) {
            drawItem(canvas, i);
        }

    }

    private void drawItem(Canvas canvas, int index) {

        // The highlighted ring is the rounded position modulo count; for example, with count 4,
        // 3.6 rounds to 4 and highlights ring 0.
        boolean isPercent = Math.floor(currentPercent + 0.5F) % count == index;
        int color = bgColor;
        int percentPathColor = 0;
        float percent = 0;
        if (isPercent) {
            // 后半段以默认色为底、当前色为进度，前半段相反
            if (currentPercent - Math.floor(currentPercent) > 0.5) {
                percent = (float) ((currentPercent + 0.5 >= count ? currentPercent + 0.5 - count : currentPercent + 0.5) - index);
                percentPathColor = percentColor;
                color = bgColor;
            } else {
                percent = currentPercent * 1f - index;
                percentPathColor = bgColor;
                color = percentColor;
            }
            percent *= 2;
        }
        path.reset();
        canvas.save();
        // Centres the row; for example, width 300, height 40, count 3 and space 20 give (300 - 120
        // - 40) / 2 = 70, so ring i starts at 70 + 60i, with a floor of 0 when the row is too
        // wide.
        float translateX = (getMeasuredWidth() - getMeasuredHeight() * count - itemSpace * (count - 1)) / 2;
        translateX = translateX < 0 ? 0 : translateX;
        canvas.translate(translateX + (itemSpace + getMeasuredHeight()) * index, 0);
        // Step per ring; for example, angle 45 and count 3 give (360 - 135) / 2 + 45 = 157.5
        // degrees, and the rotation is about the ring's centre because the canvas was already
        // translated.
        float itemAngle = ((360 - count * angle) / (count - 1) + angle) * index;
        canvas.rotate(itemAngle, getMeasuredHeight() / 2, getMeasuredHeight() / 2);
        paint.setAntiAlias(true);
        path.setFillType(Path.FillType.WINDING);

        // The base band runs along the inner arc from the progress boundary to 90 degrees, then
        // back along the outer arc, leaving the angle-degree gap between 90 and 90 + angle; at
        // percent 0 it covers the whole ring.
        path.arcTo(arcRect, angle + 90 + (360 - angle) * percent, (360 - angle) * (1 - percent));
        path.arcTo(boundsRect, 90, -(1 - percent) * (360 - angle));
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
        if (isPercent) {
            canvas.save();
            percentPath.reset();
            percentPath.setFillType(Path.FillType.WINDING);
            // The progress band covers the remaining part, from the gap's edge at 90 + angle up to
            // the same boundary, so the two paths meet without overlap.
            percentPath.arcTo(arcRect, angle + 90 + (360 - angle) * percent, -percent * (360 - angle));
            percentPath.arcTo(boundsRect, 90 + angle, percent * (360 - angle));
            percentPath.close();
            paint.setColor(percentPathColor);
            canvas.drawPath(percentPath, paint);
            canvas.restore();
        }
        canvas.restore();
    }
}
