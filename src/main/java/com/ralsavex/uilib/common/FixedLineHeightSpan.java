/*
 * Forces each line under the span to a fixed pixel height. It scales the font's descent by the
 * height ratio, then derives the ascent so that descent minus ascent equals that height.
 */
package com.ralsavex.uilib.common;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedLineHeightSpan implements LineHeightSpan {
    private final int mHeight;

    public FixedLineHeightSpan(int height) {
        mHeight = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int v, Paint.FontMetricsInt fm) {

        int originalHeight = fm.descent - fm.ascent;
        if (originalHeight <= 0) {
            return;
        }

        // 计算缩放比例
        float ratio = mHeight * 1.0f / originalHeight;
        fm.descent = Math.round(fm.descent * ratio);
        fm.ascent = fm.descent - mHeight;
    }
}
