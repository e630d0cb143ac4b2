package com.ralsavex.yige.common.util;

/**
 * Name under which callers reach the context, version, file and network-log helpers of {@link AppUtils}.
 */
public class AppContextHolder extends AppUtils {
}
