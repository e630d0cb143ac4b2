package com.ralsavex.base.share.framework;

/**
 * 第三方分享帐号配置
 */
public class ShareConfig {
    static String wxAppId = "YOUR_WX_APP_ID"; //微信appid
    static String qqAppId = "YOUR_QQ_APP_ID"; //qq appid
    public static String weiboAppKey = "YOUR_WEIBO_APP_KEY"; //微博appkey
    public  static String weiboRedirectUrl = "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth"; //微博redirecturl

    /**
     * 配置微信qq微博的信息
     *
     * @param wx_appid          微信appId
     * @param qq_appid          qqapiId
     * @param weibo_app_key     微博key
     * @param weibo_redirect_url 微博重定向地址
     */
    public static void configure(String wx_appid, String qq_appid, String weibo_app_key, String weibo_redirect_url) {
        // The QQ handlers read qqAppId only when constructed. Call this before creating them;
        // existing handlers keep the old id.
        wxAppId = wx_appid;
        qqAppId = qq_appid;
        weiboAppKey = weibo_app_key;
        weiboRedirectUrl = weibo_redirect_url;
        // This also rebuilds the WeChat API object with the new id.
        WxApiHolder.init(wxAppId);
    }
}
