package com.ralsavex.router.api.util;

import android.text.TextUtils;

import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;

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

    /**
     * The module group, set as {@code group} or {@code getGroup}.
     */
    public static String groupOf(ApiModule apiModule) {
        return TextUtils.isEmpty(apiModule.group()) ? apiModule.getGroup() : apiModule.group();
    }

    /**
     * The module name, set as {@code name} or {@code getName}.
     */
    public static String nameOf(ApiModule apiModule) {
        return TextUtils.isEmpty(apiModule.name()) ? apiModule.getName() : apiModule.name();
    }

    /**
     * Whether the method runs async, set as {@code isMainThread} or {@code workThread}.
     */
    public static boolean isAsync(ApiMethod apiMethod) {
        return apiMethod.isMainThread() || apiMethod.workThread();
    }
}
