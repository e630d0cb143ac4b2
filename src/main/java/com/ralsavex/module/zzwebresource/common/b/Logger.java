/*
 * Gives LogUtils a shorter name in this package and adds d, which forwards to debugLog.
 */
package com.ralsavex.module.zzwebresource.common.b;

import com.ralsavex.module.zzwebresource.common.log.LogUtils;

/**
 * Short name for {@link LogUtils}.
 */
public class Logger extends LogUtils {

    public static void d(String format, Object... args) {
        debugLog(format, args);
    }
}
