/*
 * Dialog that shows share targets and routes taps to share, copy-link or close actions. Its layout
 * id, view ids and extra bindings come from the ShareDialogConfig in the dialog's data, and the
 * listener and share info come from the same data object. Every lookup re-reads the data and
 * yields null if any step of that chain fails. initViews makes this dialog the click listener of
 * each configured view that exists, and onClick matches the tapped id against the config. Each
 * share action logs first, then hands the share info to ShareHelper or ShareManager and dismisses.
 */
package com.ralsavex.base.share.dialog;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import androidx.annotation.NonNull;

import com.dortefen.lego.util.StringUtils;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.share.core.ShareDialogConfig;
import com.ralsavex.base.share.core.ShareEventListener;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.model.ShareHelper;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.request.ShareLinkRequest;
import com.ralsavex.base.share.vo.ShareLinkContentVo;
import com.ralsavex.base.share.vo.ShareParamsVo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.impl.AppUtils;

public class ShareDialog extends DialogViewBase<ShareParamsVo>
        implements View.OnClickListener {

    @Override
    protected void initViews(DialogViewBase dialogViewBase, @NonNull View rootView) {
        // Without a config nothing is bound or logged, so the dialog shows with no click handling.
        ShareDialogConfig config = getDialogConfig();
        if (config != null) {
            // bindView runs before the click listeners are set. A listener that the config puts on
            // one of the seven configured ids is therefore replaced by this dialog.
            config.bindView(this, rootView);

            int weixinZoneId = config.getWeixinZoneViewId();
            int weixinId = config.getWeixinViewId();
            int qzoneId = config.getQzoneViewId();
            int qqId = config.getQqViewId();
            int sinaId = config.getSinaViewId();
            int copyLinkId = config.getCopyLinkViewId();
            int closeId = config.getCloseViewId();

            // findViewById returns null when the layout lacks the id, and that target is then
            // skipped without any error.
            View weixinZoneView = rootView.findViewById(weixinZoneId);
            if (weixinZoneView != null) {
                weixinZoneView.setOnClickListener(this);
            }
            View weixinView = rootView.findViewById(weixinId);
            if (weixinView != null) {
                weixinView.setOnClickListener(this);
            }
            View qzoneView = rootView.findViewById(qzoneId);
            if (qzoneView != null) {
                qzoneView.setOnClickListener(this);
            }
            View qqView = rootView.findViewById(qqId);
            if (qqView != null) {
                qqView.setOnClickListener(this);
            }
            View sinaView = rootView.findViewById(sinaId);
            if (sinaView != null) {
                sinaView.setOnClickListener(this);
            }
            View copyLinkView = rootView.findViewById(copyLinkId);
            if (copyLinkView != null) {
                copyLinkView.setOnClickListener(this);
            }
            View closeView = rootView.findViewById(closeId);
            if (closeView != null) {
                closeView.setOnClickListener(this);
            }

            ShareEventListener listener = getListener();
            if (listener != null) {
                // Logs the default share event once per view setup, before any tap.
                listener.logShareDefault(getShareInfo());
            }
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected int getLayoutId() {
        ShareDialogConfig config = getDialogConfig();
        // With no config the layout id is 0.
        return config == null ? 0 : config.getLayoutId();
    }

    public ShareDialogConfig getDialogConfig() {
        // Any exception in the data chain, including a null data request or null data, is
        // swallowed and turns into null, so every caller has to handle null.
        try {
            return getDataRequest().getData().getShareContent();
        } catch (Throwable throwable) {
            return null;
        }
    }

    public ShareEventListener getListener() {
        try {
            return getDataRequest().getData().getShareCallback();
        } catch (Throwable throwable) {
            return null;
        }
    }

    public ShareInfoProxy getShareInfo() {
        try {
            return getDataRequest().getData().getShareInfoProxy();
        } catch (Throwable throwable) {
            return null;
        }
    }

    private String getShareUrl() {
        ShareInfoProxy shareInfo = getShareInfo();
        if (shareInfo != null) {
            return shareInfo.getUrl();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        ShareDialogConfig config = getDialogConfig();
        if (config == null) {
            return;
        }
        // Ids are compared in a fixed order, so the first matching branch wins. For example, if
        // the weixin zone and weixin ids were both 5, a tap would always share to the zone.
        if (v.getId() == config.getWeixinZoneViewId()) {
            shareToWeixinZone();
        } else if (v.getId() == config.getWeixinViewId()) {
            shareToWeixin();
        } else if (v.getId() == config.getQzoneViewId()) {
            shareToQzone();
        } else if (v.getId() == config.getQqViewId()) {
            shareToQq();
        } else if (v.getId() == config.getSinaViewId()) {
            shareToSina();
        } else if (v.getId() == config.getCopyLinkViewId()) {
            copyShareLink();
        } else if (v.getId() == config.getCloseViewId()) {
            closeDialog();
        }
    }

    private void shareToWeixinZone() {
        ShareEventListener listener = getListener();
        if (listener != null) {
            listener.logMomentsShare(getShareInfo());
        }

        // Logging happens before this check, so a tap is logged even when there is nothing to
        // share, and the dialog then stays open.
        if (getShareInfo() == null) {
            return;
        }
        // For the two coterie source tags, the content is joined to the title with a space before
        // being passed to setTitleWithPrefix. For example, title A and content B give "A B", and
        // empty content leaves just the title.
        if ("coterie".equals(getShareInfo().getSourceTag()) || "coterieQuestions".equals(getShareInfo().getSourceTag())) {
            String content = getShareInfo().getTitle() + (StringUtils.isEmpty(getShareInfo().getContent()) ? "" : (" " + getShareInfo().getContent()));
            getShareInfo().setTitleWithPrefix(content, false);
        }

        // There are three routes, tried in this order: a moments picture share when a picture is
        // set, then ShareHelper with the proxy's shareMode when it is enabled, else the generic
        // ShareManager path with the platform set.
        if (!StringUtils.isEmpty(getShareInfo().getWechatZonePic())) {
            ShareHelper.create().shareWechatZonePic(getShareInfo(), getListener());
            dismiss();
            return;
        } else if (getShareInfo().enabled) {
            ShareHelper.create().share(getShareInfo().shareMode, SharePlatform.WEIXIN_ZONE, getShareInfo(), getListener());
            dismiss();
            return;
        }

        getShareInfo().setPlatform(SharePlatform.WEIXIN_ZONE);
        ShareManager.share(getShareInfo(), getListener());
        dismiss();
    }

    private void shareToWeixin() {
        ShareEventListener listener = getListener();
        if (listener != null) {
            listener.logWeixinShare(getShareInfo());
        }

        if (getShareInfo() == null) {
            return;
        }
        // The platform is set on the proxy held in the dialog data, so the change stays there
        // after this call.
        getShareInfo().setPlatform(SharePlatform.WEIXIN);
        ShareManager.share(getShareInfo(), getListener());
        dismiss();
    }

    private void shareToQzone() {
        ShareEventListener listener = getListener();
        if (listener != null) {
            listener.logQzoneShare(getShareInfo());
        }

        if (getShareInfo() == null) {
            return;
        }
        getShareInfo().setPlatform(SharePlatform.Q_ZONE);
        ShareManager.share(getShareInfo(), getListener());
        dismiss();
    }

    private void shareToQq() {
        ShareEventListener listener = getListener();
        if (listener != null) {
            listener.logQqShare(getShareInfo());
        }

        if (getShareInfo() == null) {
            return;
        }
        getShareInfo().setPlatform(SharePlatform.QQ);
        ShareManager.share(getShareInfo(), getListener());
        dismiss();
    }

    private void shareToSina() {
        ShareEventListener listener = getListener();
        if (listener != null) {
            listener.logSinaShare(getShareInfo());
        }

        if (getShareInfo() == null) {
            return;
        }
        getShareInfo().setPlatform(SharePlatform.SINA_WEIBO);
        ShareManager.share(getShareInfo(), getListener());
        dismiss();
    }

    private void copyShareLink() {
        // The success toast shows before the short-link request is sent, so it appears even if the
        // later copy falls back or copies nothing.
        ToastUtil.makeText(AppUtils.getApplicationProvider().getString(BaseResources.string.has_copy_link_to_clip), ToastStyle.SUCCESS).show();
        ShareEventListener listener = getListener();
        if (listener != null) {
            listener.logCopyShareUrl(getShareInfo());
        }
        // dismiss runs right after send, without waiting for a callback. The callbacks use only
        // getShareUrl and the application-context clipboard.
        RequestBuilder.create().createHandler(ShareLinkRequest.class).withLongUrl(getShareUrl()).send(null, new IReqWithEntityCaller<ShareLinkContentVo>() {
            @Override
            public void onSuccess(ShareLinkContentVo shareLinkContentVo, ReqInfo reqInfo) {
                // A null response falls back to the raw share url, and failure and error do the
                // same, so a copy is attempted on every outcome.
                String clipContent = shareLinkContentVo == null ? getShareUrl() : shareLinkContentVo.getShareWording();
                copyToClipboard(clipContent);
            }

            @Override
            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                copyToClipboard(getShareUrl());
            }

            @Override
            public void onError(ReqError reqError, ReqInfo reqInfo) {
                copyToClipboard(getShareUrl());
            }
        });
        dismiss();
    }

    private void copyToClipboard(String content) {
        // Empty content leaves the clipboard untouched.
        if (AppUtils.getCommonHelper().isEmpty(content, false)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) AppUtils.getApplicationProvider()
                .getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setText(content);
        }
    }

    /**
     * Closes the dialog without logging, for hosts that close it themselves.
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * Unlike dismissDialog, this logs the close tap before dismissing.
     */
    private void closeDialog() {
        ShareEventListener listener = getListener();
        if (listener != null) {
            listener.logMoreCloseClick(getShareInfo());
        }
        dismiss();
    }

}
