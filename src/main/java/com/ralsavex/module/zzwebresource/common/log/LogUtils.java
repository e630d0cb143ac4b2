/*
 * Sends debug, info and error messages under one fixed tag to the Logger supplied by
 * ConfigManager. Any Throwable from that lookup or from the logger itself is caught and its stack
 * trace printed, so logging never throws into the caller.
 */
package com.ralsavex.module.zzwebresource.common.log;

import com.ralsavex.module.zzwebresource.common.util.ArrayUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;

public class LogUtils {
    public static final String TAG_WEB_RESOURCE = "ZZWebResource"; // 日志Tag
    public static void debugLog(String format, Object... args) {
        try {
            // With no args the format is passed unchanged, so a literal % in an argument-free
            // message never reaches String.format.
            ConfigManager.getLogger().debug(TAG_WEB_RESOURCE, ArrayUtils.isEmpty(args) ? format : String.format(format, args));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void infoLog(String format, Object... args) {
        try {
            ConfigManager.getLogger().info(TAG_WEB_RESOURCE, ArrayUtils.isEmpty(args) ? format : String.format(format, args));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void errorLog(String msg, Throwable t) {
        try {
            ConfigManager.getLogger().error(TAG_WEB_RESOURCE, msg, t);
        } catch (Throwable logE) {
            logE.printStackTrace();
        }
    }
}
