/*
 * Gives a page a white status bar through the image package's StatusBarUtils, in a single
 * delegated call with no checks of its own.
 */
package com.ralsavex.uilib.util;

import android.app.Activity;
import android.graphics.Color;

import com.ralsavex.uilib.image.StatusBarUtils;

/**
 * 系统栏设置。
 */
public final class SystemBarUtils2 {

    private SystemBarUtils2() {
    }

    /**
     * 页面的默认系统栏：白底深色图标。
     */
    public static void setupSystemBar(Activity activity) {
        StatusBarUtils.setStatusBarColor(activity, Color.WHITE, true);
    }
}
