/*
 * Maps a SharePlatform to a new handler, with both WeChat targets sharing WeixinHandler.
 */
package com.ralsavex.base.share.framework;

import android.content.Context;

import com.ralsavex.base.share.model.SharePlatform;

/**
 * 工厂类，根据分享平台生成对应的处理类
 */
class ShareHandlerFactory {
    /**
     * Each call builds a new handler. A platform without a case returns null, and a null platform
     * throws NullPointerException at the switch.
     */
    public static ShareHandler create(Context context, SharePlatform sharePlatform) {
        ShareHandler shareHandler = null;
        switch (sharePlatform) {
            case WEIXIN_ZONE:
            case WEIXIN:
                shareHandler = new WeixinHandler(context);
                break;
            case SINA_WEIBO:
                shareHandler = new WeiboHandler(context);
                break;
            case Q_ZONE:
                shareHandler = new QzoneShareHandler(context);
                break;
            case QQ:
                shareHandler = new QqShareHandler(context);
                break;
        }
        return shareHandler;
    }
}
