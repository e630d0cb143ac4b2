package com.ralsavex.uilib.image;

import android.graphics.Typeface;

/**
 * 常用字体。
 */
public final class Typefaces {

    private static Typeface extraBoldFont;

    private Typefaces() {
    }

    /**
     * 特粗字体（数字倒计时、计数等），创建一次后复用。
     */
    public static Typeface getExtraBoldFont() {
        // Created on first use and reused afterwards. The null check is not synchronized.
        if (extraBoldFont == null) {
            extraBoldFont = Typeface.create("sans-serif-black", Typeface.BOLD);
        }
        return extraBoldFont;
    }
}
