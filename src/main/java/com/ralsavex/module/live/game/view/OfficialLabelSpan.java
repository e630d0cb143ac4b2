/*
 * Draws a fixed-size drawable inline with text and centres it vertically on the text. getSize
 * reports the drawable's right bound as the width. When font metrics are supplied, getSize also
 * sets the line's ascent and descent to the image's extent around the text centre. draw translates
 * the canvas so that the image's centre sits at the same height.
 */
package com.ralsavex.module.live.game.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Description: 官方直播文案样式
 */
public class OfficialLabelSpan extends ImageSpan {
    public OfficialLabelSpan(@NonNull Drawable b) {
        super(b);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        int ret;

        int baseline;
        final Rect rect;

        int bitmapHeight;
        int centerY;

        int topY;
        int bottomY;

        rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

            // Example: with ascent -30, descent 8 and image height 16, the text height is 38 and
            // centreY is -11. The metrics become ascent and top -19, descent and bottom -3.
            baseline = fontMetrics.descent - fontMetrics.ascent;
            // 图片相对文字垂直居中
            bitmapHeight = rect.bottom - rect.top;
            centerY = fontMetrics.ascent + baseline / 2;
            topY = centerY - bitmapHeight / 2;
            bottomY = centerY + bitmapHeight / 2;
            fm.ascent = topY;
            fm.top = fm.ascent;
            fm.bottom = bottomY;
            fm.descent = fm.bottom;
        }

        // The width is the right bound, which equals the drawable width when its bounds start at
        // 0, as buildCommentText sets them.
        ret = rect.right;
        return ret;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt metricsInt;
        int baseline;

        final Drawable drawable;

        drawable = getDrawable();

        canvas.save();

        metricsInt = paint.getFontMetricsInt();
        baseline = metricsInt.descent - metricsInt.ascent;

        // Example: with baseline y 100, ascent -30, descent 8 and height 16, the top is 100 + 8 -
        // 19 - 8 = 81. The image spans 81 to 97, centred at 89, which is the text centre.
        canvas.translate(x, y + metricsInt.descent - baseline / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2);
        drawable.draw(canvas);
        // Restoring undoes the translate so later spans on the same canvas draw at their own
        // positions.
        canvas.restore();
    }
}
