/*
 * Keeps one application Context set by init, which every other method reads, so init has to run
 * before any of them. Around it sit helpers for screen metrics, the status bar height looked up by
 * its platform resource name, and a cache directory path that prefers the external app cache and
 * falls back to the internal one.
 */
package com.ralsavex.module.zzwebresource.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

import com.ralsavex.module.zzwebresource.delegate.ConfigManager;

/**
 * 应用上下文
 */
public class AppContext {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取屏幕显示信息
     *
     * @return 屏幕显示信息
     */
    public static DisplayMetrics getDisplayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    /**
     * 获取系统状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        // An identifier of 0 means the platform has no such dimension, in which case the height is
        // reported as 0.
        int resourceId = getAppContext().getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Get the app cache directory, preferring the external one.
     *
     * @return The cache dir
     */
    public static String getCachePath() {

        String cachePath = getExternalCachePath();
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = getInternalCachePath();
        }
        return cachePath;
    }

    /**
     * 获取sdcard地址
     *
     * @return sdcard地址
     */
    private static String getExternalCachePath() {
        boolean sdcardMounted = false;
        boolean ifStorageRemovable = false;
        try {
            String state = Environment.getExternalStorageState();
            sdcardMounted = Environment.MEDIA_MOUNTED.equals(state);
            ifStorageRemovable = Environment.isExternalStorageRemovable();
        } catch (Exception e) {
            ConfigManager.getExceptionCallback().onCatchException("sdcardMounted", e);
        }

        File targetFile = null;

        // The external cache is tried when storage is mounted or when it is not removable; if
        // reading the state threw, both flags stay false, so !ifStorageRemovable is true and the
        // external directory is still attempted.
        if (sdcardMounted || !ifStorageRemovable) { // check for SDCard
            try {
                targetFile = getAppContext().getExternalCacheDir();
                if (targetFile != null) {
                    return targetFile.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取应用内部cache地址
     *
     * @return 应用内部cache地址
     */
    private static String getInternalCachePath() {

        if (getAppContext() != null) {
            File targetFile = getAppContext().getCacheDir();
            if (targetFile != null) {
                return targetFile.getPath();
            }
        }
        // Returns an empty string rather than null, so getCachePath yields "" when neither
        // directory is available.
        return "";
    }
}
