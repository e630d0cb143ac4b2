/*
 * Share callback whose lifecycle hooks do nothing, except onError, which shows the error message
 * as an alert toast. Each public log method sends the fixed PAGESHARE action with its own
 * sub-action key to ActionLogger. They all go through one private helper, which attaches page,
 * user and logParam values from the share info when it is present.
 */
package com.ralsavex.base.share.core;

import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.lego.util.StringUtils;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;

public class ShareEventListener extends ShareCallback {
    @Override
    public void onPreShare(ShareInfoProxy info) {
    }

    @Override
    public void onPostShare(ShareInfoProxy info) {
    }

    @Override
    public void onComplete(ShareInfoProxy info) {
    }

    @Override
    public void onCancel(ShareInfoProxy info) {
    }

    @Override
    public void beforeShareCancel(ShareInfoProxy info) {
    }

    @Override
    public void onError(ShareInfoProxy info, String errMsg) {
        ToastUtil.makeText(errMsg, ToastStyle.ALERT).show();
    }

    public void logShareDefault(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "SHARELOGGERKEY", shareInfo);
    }

    public void logMoreCloseClick(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "topShareMoreCloseClick", shareInfo);
    }

    public void logCopyShareUrl(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "mCopyShareUrl", shareInfo);
    }

    public void logSinaShare(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "SHARELOGGERKEYSINA", shareInfo);
    }

    public void logQqShare(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "SHARELOGGERKEYQQ", shareInfo);
    }

    public void logQzoneShare(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "SHARELOGGERKEYZONE", shareInfo);
    }

    public void logWeixinShare(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "SHARELOGGERKEYWEIXIN", shareInfo);
    }

    public void logMomentsShare(ShareInfoProxy shareInfo) {
        logShareEvent("PAGESHARE", "SHARELOGGERKEYPENGYOUQUAN", shareInfo);
    }

    /**
     * The two branches exclude each other. With null shareInfo only action and subAction are
     * logged. Otherwise three key-value pairs always follow, with an empty string for any missing
     * value, so log rows keep a fixed shape.
     */
    private void logShareEvent(String action, String subAction, ShareInfoProxy shareInfo) {
        if (shareInfo == null) {
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), action, subAction);
        }
        if (shareInfo != null) {
            boolean hasPage = !StringUtils.isEmpty(shareInfo.getSourceTag());
            boolean hasUser = !StringUtils.isEmpty(shareInfo.getUser());
            // shareContent is checked for null before its log parameter is read. For example, a
            // proxy with a source tag but no shareContent logs page=tag, user empty and logParam
            // empty.
            boolean hasLogParam = shareInfo.shareContent != null && !StringUtils.isEmpty(shareInfo.shareContent.getLogParam());
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), action, subAction, "page", hasPage ? shareInfo.getSourceTag() : "", "user", hasUser ? shareInfo.getUser() : "", "logParam", hasLogParam ? shareInfo.shareContent.getLogParam() : "");
        }
    }
}
