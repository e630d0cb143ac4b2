/*
 * Draws the overlay on a filter item: in complete state, a drawable centered at its intrinsic
 * size; otherwise, a filled circle with optional centered text. The drawable and text size come
 * from styled attributes at construction. The setters only store a value and invalidate, so onDraw
 * repaints with it.
 */
package com.ralsavex.uilib.videosettings.view2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.R;
import com.ralsavex.util.impl.AppUtils;

/**
 * Description : 闲置状态展示组件
 */

public class ZZStateView extends View {
    private boolean isComplete;// 是否已完成
    private String progressText;
    private Paint bgPaint;

    private Paint textPaint;
    private Rect rect = new Rect();

    private int textSize;

    private Drawable completeDrawable;
    /**
     * Intrinsic size cached at construction; both stay 0 when no drawable attribute is set.
     */
    private int completeDrawableWidth;
    private int completeDrawableHeight;

    public ZZStateView(Context context) {
        this(context, null);
    }

    public ZZStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ZZStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the view only marks itself selected and returns before reading
        // attributes or creating the paints.
        if (isInEditMode()) {
            setSelected(true);
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ZZStateView, defStyleAttr, defStyleAttr);
        completeDrawable = array.getDrawable(R.styleable.ZZStateView_state_complete_drawable);
        // Falls back to 13dp when the attribute is absent.
        textSize = array.getDimensionPixelSize(R.styleable.ZZStateView_progress_text_size, AppUtils.getDisplayHelper().dp2px(13.0F));
        if (null != completeDrawable) {
            completeDrawableWidth = completeDrawable.getIntrinsicWidth();
            completeDrawableHeight = completeDrawable.getIntrinsicHeight();
        }

        array.recycle();

        init();
    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#80000000"));

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        if (isComplete) {// 绘制已完成状态Drawable
            if (completeDrawable != null) {
                // Restoring to the saved count undoes the translate, so later drawing on this
                // canvas is not shifted.
                int count = canvas.getSaveCount();
                canvas.save();
                // The centering offset uses integer division; for example, a 57 px view and a 24
                // px drawable give (57 - 24) / 2 = 16.
                canvas.translate((parentWidth - completeDrawableWidth) / 2, (parentHeight - completeDrawableHeight) / 2);
                completeDrawable.setBounds(0, 0, completeDrawableWidth, completeDrawableHeight);
                completeDrawable.draw(canvas);
                canvas.restoreToCount(count);
            }
        } else {// 绘制闲置状态文本
            // The radius is half the shorter side, so the circle touches the narrower pair of
            // edges.
            canvas.drawCircle(parentWidth / 2, parentHeight / 2f, Math.min(parentWidth, parentHeight) / 2, bgPaint);
            if (progressText != null) {
                rect.left = 0;
                rect.top = 0;
                rect.right = parentWidth;
                rect.bottom = parentHeight;

                // Reapplied on every draw so that a setTextSize call takes effect on the next
                // repaint.
                textPaint.setTextSize(textSize);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float top = fontMetrics.top;//为基线到字体上边框的距离
                float bottom = fontMetrics.bottom;//为基线到字体下边框的距离

                // top is negative and bottom positive, so subtracting their mean centers the text
                // box; top -40 and bottom 10 in a 100 px view give 50 + 20 - 5 = 65.
                int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
                canvas.drawText(progressText, rect.centerX(), baseLineY, textPaint);
            }
        }
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
        invalidate();
    }

    public void setProgress(String p) {
        progressText = p;
        invalidate();
    }

    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }
}
