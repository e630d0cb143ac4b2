/*
 * Null-guarded shortcut that asks StatusBarUtils to make an activity window's status bar
 * translucent and reports whether it succeeded.
 */
package com.ralsavex.uilib.statusbar;

import android.app.Activity;

/**
 * 沉浸（透明）状态栏。
 */
public final class StatusBarTransparentUtil {

    private StatusBarTransparentUtil() {
    }

    /**
     * 尝试把状态栏设为透明。
     *
     * @return 是否设置成功（Android 4.4 以下或 activity 为空时为 false）
     */
    public static boolean trySetTransparent(Activity activity) {
        return activity != null && StatusBarUtils.setTranslucent(activity.getWindow());
    }
}
