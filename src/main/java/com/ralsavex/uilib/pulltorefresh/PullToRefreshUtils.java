/*
 * Logs a warning through ZLog that names a deprecated pull-to-refresh attribute and the attribute
 * to use instead.
 */
package com.ralsavex.uilib.pulltorefresh;

import com.dortefen.ralsavex.log.core.ZLog;

/**
 * 下拉刷新的小工具。
 */
public final class PullToRefreshUtils {

    private PullToRefreshUtils() {
    }

    /**
     * 提示使用了已废弃的属性。
     */
    public static void warnDeprecation(String depreciated, String replacement) {
        ZLog.warn("PullToRefresh: you're using the deprecated " + depreciated
                + " attr, please switch over to " + replacement);
    }
}
