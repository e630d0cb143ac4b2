package com.ralsavex.util.impl;

import com.ralsavex.util.interf.ZZTextChecker;

/**
 * The text helper of {@link AppUtils} under the name some callers use.
 */
public class StringUtils {

    /**
     * This looks the helper up on every call rather than caching it.
     */
    public static ZZTextChecker get() {
        return AppUtils.getCommonHelper();
    }
}
