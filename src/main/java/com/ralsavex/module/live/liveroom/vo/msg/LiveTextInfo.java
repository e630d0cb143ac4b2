/*
 * One piece of text with its own hex colour, turned on demand into a coloured span that callers
 * append into longer lines.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;

/**
 * 带颜色的文本
 */
@Keep
public class LiveTextInfo {
    // 16进制颜色值，例如 #fcfcfc
    public String color;

    public String text;
    private int textColor;

    private SpannableString textSpan;

    public LiveTextInfo() {
    }

    public LiveTextInfo(String textM, String colorM) {
        this.text = textM;
        this.color = colorM;
    }

    public int getTextColor() {
        // 0 means "not parsed yet". A colour that fails to parse becomes white and is cached, so
        // the failure is reported only once.
        if (textColor == 0) {
            try {
                textColor = Color.parseColor(this.color);
            } catch (Exception e) {
                textColor = Color.WHITE;
                e.printStackTrace();
            }
        }
        return textColor;
    }

    public Spannable getSpannable() {
        if (this.textSpan != null) {
            return this.textSpan;
        }
        if (TextUtils.isEmpty(this.text)) {
            return null;
        }
        // 去掉换行后的文本也写回text
        String processStr = this.text = this.text.replaceAll("\n", "");
        // Text made only of line breaks becomes empty here and returns null without caching, so
        // later calls check it again.
        if (TextUtils.isEmpty(processStr)) {
            return null;
        }
        // Cached after the first success, so later changes to text or color do not change the
        // returned span.
        this.textSpan = new SpannableString(processStr);
        this.textSpan.setSpan(
                new ForegroundColorSpan(getTextColor()),
                0,
                processStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this.textSpan;
    }

}
