/*
 * Rewrites legacy hosts in URLs to current ones and switches them to https, but only in
 * production, which isTestHost detects from EnvConfig.transferUrl.
 */
package com.ralsavex.yige.common.config;

import android.text.TextUtils;

@Deprecated
public class HostFilter {
    public static String host = "staging.internal.example";
    public static String offlineHost = "h5offline.market.example";
    public static String httpsHost = "secure.portal.example";

    /**
     * 线上环境下把旧域名替换为新域名，并把http替换为https
     *
     * @param url 待处理的地址
     * @return 替换后的地址
     */
    public static String filterNewsHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (isTestHost()) {
            return url;
        }
        // Hosts match only as a whole authority followed by a slash, so market.portal.example does
        // not hit gr.market.portal.example, and a host written with a port is left alone.
        url = url.replace(wrapHost("market.portal.example"), wrapHost("app.market.example"))
                 .replace(wrapHost("api.helper.portal.example"), wrapHost("apihelper.portal.example"))
                 .replace(wrapHost("pic.helper.portal.example"), wrapHost("pichelper.portal.example"))
                 .replace(wrapHost("dl.cdn.example"), wrapHost("sdl.cdn.example"))
                 .replace(wrapHost("gr.market.portal.example"), wrapHost("gr.market.example"))
                 .replace(wrapHost("pic.portal.example"), wrapHost("pic1.cdn.example"));
        url = url.replaceFirst("(h|H)(t|T)(t|T)(p|P):", "https:");
        return url;
    }

    /**
     * 包装下host
     */
    private static String wrapHost(String host){
        return "://" + host + "/";
    }

    /**
     * 判断当前是否为非线上环境
     * @return true:域名非线上
     */
    public static boolean isTestHost(){
        String prefix = "app.market.example";
        return !EnvConfig.transferUrl.contains(prefix);
    }
}
