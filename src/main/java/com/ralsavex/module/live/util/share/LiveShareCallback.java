/*
 * Extends the base share event listener so that each logged share action (copy link, WeChat,
 * Moments) also reports a ShareType through onShareType, after the base handling has run. It also
 * carries a busiParam string that callers set and read.
 */
package com.ralsavex.module.live.util.share;

import com.ralsavex.base.share.core.ShareEventListener;
import com.ralsavex.base.share.proxy.ShareInfoProxy;

public class LiveShareCallback extends ShareEventListener {
    private String busiParam;

    public void setBusiParam(String busiParam) {
        this.busiParam = busiParam;
    }

    public String getBusiParam() {
        return busiParam;
    }

    @Override
    public void logCopyShareUrl(ShareInfoProxy proxy) {
        // super runs first, so the base logging is done before the subclass hook sees the share
        // type.
        super.logCopyShareUrl(proxy);
        onShareType(ZZLiveShareUtil.ShareType.copyLink);
    }

    @Override
    public void logWeixinShare(ShareInfoProxy proxy) {
        super.logWeixinShare(proxy);
        onShareType(ZZLiveShareUtil.ShareType.wechat);
    }

    @Override
    public void logMomentsShare(ShareInfoProxy proxy) {
        super.logMomentsShare(proxy);
        onShareType(ZZLiveShareUtil.ShareType.wechatZone);
    }

    // Hook for subclasses to react to the chosen share type; does nothing by default.
    public void onShareType(ZZLiveShareUtil.ShareType shareType) {
    }
}
