package com.ralsavex.router.api.util;

/**
 * Description: 路由地址构建辅助类
 * <p>
 */
public class RouteUrlBuilder {

    /**
     * 构建路由地址
     *
     * @param host       域名
     * @param module     模块
     * @param controller 控制器
     * @return 完整路由地址
     */
    public static String buildUrl(String host, String module, String controller) {
        return "ralsavex://" + host + "/" + module + "/" + controller;
    }

    /**
     * 构建路由基本地址
     *
     * @param host   域名
     * @param module 模块
     * @return 部分路由地址
     */
    public static String buildBaseUrl(String host, String module) {
        return "ralsavex://" + host + "/" + module;
    }
}
