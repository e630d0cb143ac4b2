/*
 * Draws a fixed upload panel on its own canvas: a translucent black backdrop, a centered title, a
 * thin two-layer progress bar and a divider line. The fill width comes from currentValue over
 * maxValue and is mapped between equal 24dp side margins. Every vertical position is a fixed dp
 * offset from the top (title baseline 38dp, bar 56dp to 58dp, divider 82dp), so the measured
 * height does not move them. One Paint is shared by every layer, so each step sets the color,
 * alpha, style or transfer mode it needs before drawing.
 */
package com.ralsavex.yige.common.ui.custompopwindow.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

public class ZZUploadprogress extends View {
    /**
     * Resolved once, when the class loads, from the application context rather than from the
     * view's own context.
     */
    private static final String titleText = AppUtils.getApplicationProvider().getContext().getString(R.string.fa);
    /**
     * Upper bound of the progress range; while it is 0, no fill width is computed.
     */
    float maxValue;
    // 进度
    float currentValue;
    Paint paint = new Paint();
    /**
     * SRC mode makes the bar's rectangles replace the pixels beneath them instead of blending with
     * the backdrop.
     */
    PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);


    public ZZUploadprogress(Context context) {
        super(context);
    }

    public ZZUploadprogress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZUploadprogress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景
        // 透明黑色
        int right = this.getRight();
        paint.setColor(Color.BLACK);
        // The alpha is set after the color, so the black keeps an alpha of 170 out of 255.
        paint.setAlpha(getRectAlpha());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, right, getBottom(), paint);

        // 绘制标题
        paint.setColor(Color.WHITE);
        paint.setTextSize(getTitleTextSize());
        // measureText inside centerTextX depends on the text size set just before, so this call
        // must come after setTextSize.
        canvas.drawText(titleText, centerTextX(titleText), getTitlePaddingTop(), paint);

        // 绘制进度条
        paint.setAlpha(getProgressAlpha());
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(srcXfermode);
        canvas.drawRect(getProgressLeftPaddingOffset(), getProgressTop(), getProgressRightPaddingOffset(), getProgressBottom(), paint);

        paint.setColor(AppUtils.getApplicationProvider().getContext().getResources().getColor(R.color.ky));
        paint.setXfermode(srcXfermode);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(getProgressLeftPaddingOffset(), getProgressTop(), getCurr(), getProgressBottom(), paint);
        // Clears the transfer mode so the divider and any later drawing blend normally.
        paint.setXfermode(null);

        //下边分割线
        paint.setColor(AppUtils.getApplicationProvider().getContext().getResources().getColor(R.color.ej));
        canvas.drawLine(0, getGrayLineTop(), getRight(), getGrayLineTop(), paint);
    }

    /**
     * Right edge of the filled part; adding 0.5 rounds to the nearest pixel. Example: width
     * 1000px, 24dp = 72px, rate 0.4: 0.4 * 856 + 72 + 0.5 = 414.9, so 414.
     */
    private int getCurr() {
        int curr = 0;
        // A zero maxValue would give a NaN or infinite rate, so it is skipped and 0 is returned.
        if (maxValue != 0) {
            float rate = currentValue / maxValue;
            curr = (int) (rate * (getWidth() - getProgressLeftPaddingOffset() * 2) + getProgressLeftPaddingOffset() + 0.5f);
        }
        return curr;
    }

    //进度条左边距
    private int getProgressLeftPaddingOffset() {
        return AppUtils.getDisplayHelper().dp2px(24);
    }

    //标题字号
    private float getTitleTextSize() {
        return AppUtils.getDisplayHelper().dp2px(14);
    }

    //标题顶边距
    private float getTitlePaddingTop() {
        return AppUtils.getDisplayHelper().dp2px(38);
    }

    //文字居中的x
    private float centerTextX(String text) {
        return (getWidth() - paint.measureText(text)) / 2;
    }

    //进度条顶边
    private float getProgressTop() {
        return AppUtils.getDisplayHelper().dp2px(56);
    }

    //进度条底边
    private float getProgressBottom() {
        return getProgressTop() + AppUtils.getDisplayHelper().dp2px(2);
    }

    //下面灰色分割线y坐标
    private float getGrayLineTop() {
        return AppUtils.getDisplayHelper().dp2px(82);
    }

    //进度条右边界
    private int getProgressRightPaddingOffset() {
        // This reduces to the width minus one margin, rounded: width 1000px with a 72px margin
        // gives 1000 - 144 + 72 + 0.5 = 928.5, so 928, the same edge getCurr reaches at a rate of
        // 1.
        return (int) (getWidth() - getProgressLeftPaddingOffset() * 2 + getProgressLeftPaddingOffset() + 0.5f);
    }

    //进度条透明度
    private int getProgressAlpha() {
        return 178;
    }

    //透明长方形透明度
    private int getRectAlpha() {
        return 170;
    }
}
