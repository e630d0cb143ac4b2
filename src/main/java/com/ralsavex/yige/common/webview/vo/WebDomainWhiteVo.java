/*
 * Lists hosts, the cookies to inject for them, cookies to block, a trusted domain list and URLs
 * allowed to open a file chooser. Only getters exist, so the lists stay null unless a
 * reflection-based parser fills them; openFileChooserUrls is public and read directly.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WebDomainWhiteVo {

    /**
     * 是否根据hosts来进行cookies注入
     */
    private List<String> hosts;

    /**
     * hosts匹配后的cookies
     */
    private List<String> cookies;

    /**
     * 禁用那些cookies
     */
    private List<String> banCookies;

    /**
     * 域名信任白名单
     */
    private List<String> urlDomainWhiteList;

    public List<String> openFileChooserUrls;

    public List<String> getHosts() {
        return hosts;
    }

    public List<String> getCookies() {
        return cookies;
    }

    public List<String> getBanCookies() {
        return banCookies;
    }

    public List<String> getUrlDomainWhiteList() {
        return urlDomainWhiteList;
    }

}
