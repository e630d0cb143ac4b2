package com.ralsavex.base.share.model;

/**
 * 分享平台枚举
 */
public enum SharePlatform {

    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes those values.
     */
    WEIXIN_ZONE, //微信朋友圈
    WEIXIN, //微信好友
    SINA_WEIBO, //微博
    Q_ZONE, //QQ空间
    QQ, //QQ
    COPY, //复制链接
    Contact, //通讯录
    SAVE_VIDEO, //保存视频
}
