/*
 * Adds a single platform key to the share fields inherited from ShareBaseVo; the constants give
 * the key strings for copy-link and each social target.
 */
package com.ralsavex.yige.common.webview.vo;

/**
 * 直接单个平台分享不用唤起分享的VO
 *
 */
public class PlatformShareVo extends ShareBaseVo {

    /**
     * 复制链接
     */
    public static final String PLATFORM_COPY_LINK = "copy_link";

    /**
     * 微信好友
     */
    public static final String PLATFORM_WEIXIN = "weixin";

    /**
     * 朋友圈
     */
    public static final String PLATFORM_WEIXIN_ZONE = "weixin_zone";

    /**
     * qq好友
     */
    public static final String PLATFORM_QQ = "qq";

    /**
     * qq空间
     */
    public static final String PLATFORM_Q_ZONE = "q_zone";

    /**
     * 新浪微博
     */
    public static final String PLATFORM_SINA_WEIBO = "sina_weibo";

    /**
     * 分享平台
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }

    /**
     * Takes a plain string, so null or a value outside the constants is stored unchanged.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
