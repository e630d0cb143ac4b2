/*
 * Switches an activity's decor view between an immersive state with the status and navigation bars
 * hidden and a state where they show, and reports whether a navigation bar exists and how tall it
 * is. Both visibility methods first take the current flags through clearSystemUiFlags, which
 * strips every flag either method sets, and then OR in their own set. Flags set by other code
 * therefore survive, and switching back and forth leaves no stale bits. Both act only on API level
 * 21 and above, and return silently on a null activity, window or decor view.
 */
package com.ralsavex.module.live.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.dortefen.ralsavex.log.core.ZLog;

import java.lang.reflect.Method;

/**
 * 全屏(隐藏系统导航栏, 底部按键)工具类
 */

public class FullScreenUtil {
    /**
     * 隐藏系统状态栏和底部导航栏
     */
    public static void hideSystemBars(Activity activity) {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sticky immersive lets a swipe show the bars briefly, after which they hide again on
            // their own. The layout flags let content extend behind the bars, so it keeps the same
            // size whether or not the bars are visible.
            int uiOptions = clearSystemUiFlags(activity) |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 显示系统状态栏和底部导航栏
     */
    public static void showSystemBars(Activity activity) {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only IMMERSIVE is added, so the hide and layout flags that clearSystemUiFlags
            // removed stay off and both bars reappear.
            int uiOptions = clearSystemUiFlags(activity) | View.SYSTEM_UI_FLAG_IMMERSIVE;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Returns the current system UI flags with the seven flags used by hideSystemBars and
     * showSystemBars cleared. For example, FULLSCREEN | HIDE_NAVIGATION plus an unrelated flag
     * comes back as the unrelated flag alone. Returns 0 below API 21 or when there is no decor
     * view.
     */
    private static int clearSystemUiFlags(Activity activity) {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return 0;
        }
        int uiFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            if ((uiFlags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) > 0) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if ((uiFlags  & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) > 0) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if ((uiFlags  & View.SYSTEM_UI_FLAG_IMMERSIVE) > 0) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_IMMERSIVE;
            }

            if ((uiFlags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) > 0) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if ((uiFlags & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) > 0) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            if ((uiFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) > 0) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if ((uiFlags & View.SYSTEM_UI_FLAG_FULLSCREEN) > 0) {
                uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
        }
        return uiFlags;
    }

    /**
     * Zero means not cached, so a lookup that yields 0 is repeated on every call. The static value
     * is shared by all callers for the life of the process.
     */
    private static int navigationBarHeightCache = 0;
    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeightCache > 0) {
            return navigationBarHeightCache;
        }
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        // Looks up the platform's navigation_bar_height dimension by name in the android package;
        // the size is returned in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        ZLog.debug("FullScreenUtil navigationBarHeight=" + navigationBarHeight + " cacheHeight=" + navigationBarHeightCache );
        // Negative sizes are clamped to 0 before caching.
        if (navigationBarHeight < 0) {
            navigationBarHeight = 0;
        }
        navigationBarHeightCache = navigationBarHeight;
        return navigationBarHeightCache;
    }

    /**
     * 是否存在虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        // Stays false if resource access or reflection throws, because the empty catch leaves it
        // untouched.
        boolean hasNavigationBar = false;
        try {
            // This is the platform config that says whether a navigation bar is shown. An id of 0
            // means the resource was not found, so the default false is kept.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean showNavigationBar = false;
            if (id > 0) {
                showNavigationBar = resources.getBoolean(id);
            }
            // android.os.SystemProperties is a hidden class, so it is reached through reflection.
            // The class object is passed as the receiver of the static get, and Method.invoke
            // ignores the receiver for static methods.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys property overrides the config: "1" means no bar, "0" forces a
            // bar, and any other value, including null, falls back to the config value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = showNavigationBar;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }
}
