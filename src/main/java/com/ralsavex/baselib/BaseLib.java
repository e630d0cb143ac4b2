/*
 * Static holder for the base host, plus host rewriting through the global news filter.
 */
package com.ralsavex.baselib;

public final class BaseLib {

    public static String baseHost;

    /**
     * When no filter is installed, originHost comes back unchanged.
     */
    public static String filterNewsHost(String originHost) {
        if (GlobalConfig.newsHostFilter != null) {
            return GlobalConfig.newsHostFilter.filterNewsHost(originHost);
        }
        return originHost;
    }
}
