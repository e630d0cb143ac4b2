/*
 * Process-wide static settings: the news host filter and the server URL.
 */
package com.ralsavex.baselib;

public class GlobalConfig {

    /**
     * 全局资讯HOST过滤器
     */
    public static NewsHostFilter newsHostFilter;

    /**
     * 全局服务器地址
     */
    public static String serverUrl;

}
