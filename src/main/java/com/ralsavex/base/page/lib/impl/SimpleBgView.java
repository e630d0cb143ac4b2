/*
 * Draws the previous page's view behind the sliding content. onSlide records how far the content
 * has moved. dispatchDraw then paints the previous view clipped to the uncovered strip, shifted by
 * a shrinking parallax offset and overlaid with a fading dark layer. The view is held only weakly,
 * so drawing stops once it has been collected.
 */
package com.ralsavex.base.page.lib.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.base.page.lib.config.SlideConfig;
import com.ralsavex.base.page.lib.contract.SlideListener;

import java.lang.ref.WeakReference;

/**
 * 滑动时绘制上一个页面的背景View
 */
public class SimpleBgView extends FrameLayout implements SlideListener {

    /**
     * Dim alpha, out of 255, at the start of a slide; it falls to zero at full width.
     */
    private static final int DIM_ALPHA = 130;

    private WeakReference<View> contentView;

    private Paint mPaint;

    private float shadowOffset;

    private float slidePercent;

    private int space;

    /**
     * Parallax shift recomputed on every draw; it is -1 only until the first draw.
     */
    float tx;

    public SimpleBgView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         /*
         *  初始化Paint
         */
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        // Transparent until drawDim sets an alpha.
        mPaint.setAlpha(0);
        slidePercent = 0.0f;
        tx = -1.0f;
    }

    public SimpleBgView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
         /*
         *  初始化Paint
         */
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(0);
        slidePercent = 0.0f;
        tx = -1.0f;
    }

    public SimpleBgView(@NonNull Context context) {
        super(context);
         /*
         *  初始化Paint
         */
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(0);
        slidePercent = 0.0f;
        tx = -1.0f;
    }

    /**
     * set content View
     *
     * @param contentView contentView
     * @return SimpleBgView
     */
    SimpleBgView setContentView(View contentView) {
        this.contentView = new WeakReference<>(contentView);
        return this;
    }

    /**
     * getter for contentView
     *
     * @return View
     */
    private View getContentView() {

        return contentView == null ? null : contentView.get();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getContentView() == null) {
            return;
        }
        // Example: width 1000 and a slide of 250 give slidePercent 0.25 and tx = 1000 × 0.2 × 0.75
        // = 150; at slide 0 the previous page sits 200px to the left, and it reaches 0 at full
        // width.
        tx = getMeasuredWidth() * getInPercent() * (1 - slidePercent);

        /*
         *  只绘制上一个页面已经露出的部分
         */
        canvas.clipRect(0, 0, this.space, getMeasuredHeight());
        // The clip is applied before save, so it survives restore and also limits the dim layer to
        // the uncovered strip.
        canvas.save();

        canvas.translate(-tx, 0);
        if (getContentView().getVisibility() != VISIBLE) {
            getContentView().setVisibility(VISIBLE);
        }
        getContentView().draw(canvas);
        canvas.restore();

        drawDim(canvas);
        drawShadow(canvas);
    }

    /**
     * draw darkness blending overlay.
     *
     * @param canvas
     */
    private void drawDim(Canvas canvas) {
        // Example: slidePercent 0.25 gives 130 − 32 = 98, because the int cast drops the .5.
        mPaint.setAlpha(DIM_ALPHA - (int) (slidePercent * DIM_ALPHA));
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }

    private void drawShadow(Canvas canvas) {
    }

    @Override
    public void onSlide(View contentView, int x, int y) {
        // x is the content's scrollX, which is negative during a slide, so only its size is kept;
        // slidePercent is that distance divided by the content width.
        space = Math.abs(x);
        slidePercent = space * 1.0f / contentView.getWidth();
        shadowOffset = this.space - 40;
    }

    /**
     * 上一个页面的视差比例
     *
     * @return float
     */
    private float getInPercent() {
        // Read from the shared config on every draw.
        return SlideConfig.getInstance().getParallaxRatio();
    }
}
