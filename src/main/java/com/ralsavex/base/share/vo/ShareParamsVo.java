/*
 * Groups what a share request needs: the dialog configuration, the callback for share events, and
 * the share data proxy that the caller supplies. Each setter returns this, so the three parts can
 * be chained in one expression. Nothing is validated, and any part that is never set stays null
 * for whoever reads the object.
 */
package com.ralsavex.base.share.vo;

import com.ralsavex.base.share.core.ShareDialogConfig;
import com.ralsavex.base.share.core.ShareEventListener;
import com.ralsavex.base.share.proxy.ShareInfoProxy;

/**
 * Description:分享参数信息
 */
public class ShareParamsVo {
    //分享内容
    private ShareDialogConfig shareContent;
    //分享回调
    private ShareEventListener shareCallback;
    //调用者提供的分享数据封装
    private ShareInfoProxy shareInfoProxy;

    public ShareDialogConfig getShareContent() {
        return shareContent;
    }

    public ShareParamsVo setShareContent(ShareDialogConfig shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareEventListener getShareCallback() {
        return shareCallback;
    }

    public ShareParamsVo setShareCallback(ShareEventListener shareCallback) {
        this.shareCallback = shareCallback;
        return this;
    }

    public ShareInfoProxy getShareInfoProxy() {
        return shareInfoProxy;
    }

    public ShareParamsVo setShareInfoProxy(ShareInfoProxy shareInfoProxy) {
        this.shareInfoProxy = shareInfoProxy;
        return this;
    }

}
