/*
 * Switches the status bar between dark and light icons and makes it translucent, trying one vendor
 * or platform method after another. setLightStatusBar first calls applyLightStatusBar, which tries
 * the miui reflection method on 6+, then the API 23 system UI flag, then the flyme reflection
 * method, and only on success calls setTranslucent. Three static flags remember failures across
 * calls: cachedResult is only ever set to false, and the two availability flags are cleared when
 * their reflection fails. Once cleared, these paths are skipped for the rest of the process.
 */
package com.ralsavex.uilib.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 功能：设置 状态栏 相关工具
 */
@Deprecated
public class StatusBarUtils {
    /**
     * 版本信息：主要是Android 4.4及以上才能做此操作
     */
    public static boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Null means no decision yet; once set to false every later applyLightStatusBar call returns
     * false at once, while successful calls never set it.
     */
    private static Boolean cachedResult = null;
    /**
     * Cleared on the first reflection failure so later calls skip the lookup.
     */
    private static boolean miuiAvailable = true;
    private static boolean flymeAvailable = true;

    public static boolean clearLightStatusBar(Activity activity) {
        return setLightStatusBar(activity, false);
    }

    /**
     * 沉浸状态栏
     *
     * @param activity Activity
     * @param dart     字体是否深色
     * @return 是否设置成功
     */
    public static boolean setLightStatusBar(Activity activity, boolean dart) {
        // Translucency is applied only after icon colouring succeeds, so a failed or cached-false
        // colouring leaves the window untouched.
        boolean result = false;

        if (activity == null) {
            return false;
        }

        Window window = activity.getWindow();
        if (applyLightStatusBar(window, dart)) {
            result = setTranslucent(window);
        }

        return result;
    }

    /**
     * 沉浸状态栏
     *
     * @param window window
     * @return 是否设置成功
     */
    public static boolean setTranslucent(Window window) {
        // Returns true whenever the translucent flag is added, even if the DecorView colour change
        // failed.
        if (window == null) {
            return false;
        }
        // 4.4以下不成立
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        // From API 24 the hidden DecorView field mSemiTransparentStatusBarColor is set to
        // transparent by reflection; a failure is logged twice and the flag is still added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(window.getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
                AppUtils.getAppHolderProvider().logError("statusBarmSemiTransparentStatusBarColor修改出错: ", e);
                ZLog.warnFormat("statusBar", "mSemiTransparentStatusBarColor修改出错: ", e);
            }
        }

        //沉浸状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setMiuiLightStatusBar clears FLAG_TRANSLUCENT_STATUS in dark mode on API 23+, and
        // setLightStatusBar then calls this method, which adds the flag back.
        return true;
    }

    private static boolean applyLightStatusBar(Window window, boolean dart) {
        // Only a cached false short-circuits; successful runs go through detection again on every
        // call.
        if (cachedResult != null) {
            return cachedResult;
        }

        // The order matters: the miui method is tried first, so on API 23+ the flyme branch is
        // never reached.
        if (!isKitKatOrAbove) {
            cachedResult = false;
        } else if ((RomUtils.isMiui6Plus() && setMiuiLightStatusBar(window, dart))) {
            return true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            // Sets or clears only the light-status-bar bit and keeps the other visibility flags.
            View decorView = window.getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (dart) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);

            return true;
        } else {
            // Reached only below API 23; a failure here caches false for good.
            if (RomUtils.isFlyme4Plus() && setFlymeLightStatusBar(window, dart)) {
                return true;
            } else {
                cachedResult = false;
            }
        }

        return false;
    }

    /**
     * @param window window
     * @param dark   是否黑色深色
     * @return boolean
     */
    public static boolean setMiuiLightStatusBar(Window window, boolean dark) {
        // The dark-mode flag is a static int read from a ROM-specific class; setExtraFlags(value,
        // mask) sets it to the flag value for dark or to 0 to clear it.
        if (!miuiAvailable) {
            return false;
        }

        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }

                // On API 23+ the standard light-status-bar bit is set as well; in dark mode
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added and the translucent flag cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = window.getDecorView();
                    int flag = decorView.getSystemUiVisibility();
                    if (dark) {
                        flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    } else {
                        flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(flag);
                }
                result = true;
            } catch (Exception e) {
                // Any reflection failure turns this path off for the rest of the process.
                miuiAvailable = false;
                ZLog.debugThrowable("MIUISetStatusBarLightMode", e);
            }
        }

        return result;
    }

    /**
     * @param window window
     * @param dark   是否黑色深色
     * @return boolean
     */
    public static boolean setFlymeLightStatusBar(Window window, boolean dark) {
        if (!flymeAvailable) {
            return false;
        }

        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are hidden members of WindowManager.LayoutParams, made accessible by
                // reflection; the flag is static, so getInt is given null.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The attributes are changed on a copy read from the window, so they only take
                // effect once they are written back here.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                // Like the miui path, one failure turns this path off for the process.
                flymeAvailable = false;
                ZLog.debugThrowable("FlymeSetStatusBarLightMode", e);
            }
        }

        return result;
    }
}
