package com.ralsavex.uilib.image;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsavex.uilib.statusbar.RomUtils;
import com.ralsavex.util.impl.AppUtils;

/**
 * 状态栏工具：在 {@link com.ralsavex.uilib.statusbar.StatusBarUtils} 之上补充高度、颜色与沉浸设置。
 */
public class StatusBarUtils extends com.ralsavex.uilib.statusbar.StatusBarUtils {

    /**
     * -1 means the height has not been read yet. Any value of 0 or more is cached, including 0
     * when the dimen is missing.
     */
    private static int statusBarHeight = -1;

    /**
     * @return 是否为 Android 4.4 及以上
     */
    public static boolean isKitKatOrAbove() {
        return isKitKatOrAbove;
    }

    /**
     * @return 状态栏高度（px），取系统 status_bar_height，取不到时为 0
     */
    public static int getStatusBarHeight() {
        // The lookup runs once. A missing resource caches 0, so later calls skip the lookup.
        if (statusBarHeight < 0) {
            Resources res = AppUtils.getApplicationProvider().getContext().getResources();
            // getIdentifier returns 0 when no such resource exists.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }
        return statusBarHeight;
    }

    /**
     * 状态栏图标深色/浅色：先 MIUI，再 API 23 的标准标记，最后 Flyme。
     *
     * @param window window
     * @param dark   图标是否深色
     * @return 是否设置成功
     */
    public static boolean setOsMDarkMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        // MIUI is tried first. If its setter fails, the standard flag is used on API 23 and above.
        if (RomUtils.isMiui6Plus() && setMiuiLightStatusBar(window, dark)) {
            return true;
        }
        // On API 23 and above this branch always returns true, so Flyme is only tried below API
        // 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int vis = decorView.getSystemUiVisibility();
            // Only the light-status-bar bit changes; other system UI flags are kept.
            vis = dark ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(vis);
            return true;
        }
        return RomUtils.isFlyme4Plus() && setFlymeLightStatusBar(window, dark);
    }

    /**
     * 去掉系统在沉浸状态栏上加的半透明底色。
     */
    public static void clearSemiTransparentStatusBar(Window window) {
        // Below API 21 Window.setStatusBarColor does not exist, so nothing is done.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A translucent status bar ignores the bar color. The flag is cleared and bar background
        // drawing enabled so the transparent color takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout flags let content extend under the bar, with stable insets.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 只加沉浸标记。
     */
    public static void setTranslucentFlags(Window window) {
        if (window != null && isKitKatOrAbove) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 沉浸状态栏，并设置图标深浅。
     *
     * @param dark 图标是否深色
     */
    public static boolean setTranslucentStatusBar(Activity activity, boolean dark) {
        if (activity == null) {
            return false;
        }
        boolean result = setTranslucent(activity.getWindow());
        // The icon-mode result is not used; the return value only reflects setTranslucent.
        setOsMDarkMode(activity.getWindow(), dark);
        return result;
    }

    /**
     * 设置状态栏颜色与图标深浅。
     */
    public static void setStatusBarColor(Activity activity, int color, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Same flag order as clearSemiTransparentStatusBar, or setStatusBarColor has no visible
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setOsMDarkMode(window, dark);
    }

    /**
     * 恢复默认：白底深色图标。
     */
    public static void setDefaultStatusBarColor(Activity activity) {
        setStatusBarColor(activity, Color.WHITE, true);
    }
}
