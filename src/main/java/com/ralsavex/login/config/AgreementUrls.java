/*
 * Holds the module's shared settings as mutable static fields. LoginModule fills the providers and
 * the enabled flag in its constructor and fills serverUrl and debug in execute. The request
 * classes build their endpoint URLs from serverUrl, so they need execute to have run first.
 */
package com.ralsavex.login.config;

import com.ralsavex.login.provider.AppInfoDaoProvider;
import com.ralsavex.login.provider.WXInfoDaoProvider;

public class AgreementUrls {

    /**
     * 服务器URl
     */
    public static String serverUrl;

    /**
     * 当前是否为debug模式
     */
    public static boolean debug;

    /**
     * Set only by the LoginModule constructor and null until then, as is wxInfoDaoProvider.
     */
    public static AppInfoDaoProvider appInfoDaoProvider;

    public static WXInfoDaoProvider wxInfoDaoProvider;

    public static String appName = "shopapp";

    public static boolean enabled = true;

    public static String activityUrlOne = "https://m.shop.example/activity/agreement-one/index.html?pageid=1342261344";

    public static String activityUrlTwo = "https://m.shop.example/activity/agreement-two/index.html?pageid=1342261345";
}
