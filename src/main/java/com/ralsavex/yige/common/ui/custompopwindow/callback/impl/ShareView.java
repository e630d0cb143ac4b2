/*
 * Share sheet content with three buttons: one dismisses, one shares to WEIXIN, and one shares to
 * WEIXIN_ZONE by one of three routes. The ShareInfoProxy is changed in place (platform, enabled,
 * link info) and then handed to ShareManager or ShareHelper together with the ShareCallback. Each
 * share is reported through TraceHelper. Closing goes through the Dismissable supplied by
 * bindData. onCancel tells the ShareCallback about a cancel only while no platform is set on the
 * share info.
 */
package com.ralsavex.yige.common.ui.custompopwindow.callback.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.model.ShareHelper;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.trace.TraceHelper;
import com.ralsavex.yige.common.ui.custompopwindow.animation.Dismissable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.CancelListener;
import com.ralsavex.yige.common.ui.custompopwindow.callback.DataBindable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;

public class ShareView implements View.OnClickListener, CancelListener, PopupContent, DataBindable {

    private ShareCallback shareModel;
    private View mView;
    private ShareInfoProxy shareInfo;
    /**
     * Snapshot of shareInfo.enabled taken at construction. It selects the combined WEIXIN_ZONE
     * route and is written back to enabled before that share.
     */
    private boolean needCombine;
    /**
     * Used only as the poster link tag in fillShareInfo.
     */
    private String extraParam;
    private Dismissable dismissHandler;

    public ShareView(ShareCallback shareModel, ShareInfoProxy shareParams) {
        // A null argument becomes an empty ShareInfoProxy, so shareInfo is never null after
        // construction.
        this.shareInfo = shareParams == null ? new ShareInfoProxy() : shareParams;
        this.needCombine = this.shareInfo.enabled;
        this.shareModel = shareModel;
    }

    @Override
    public View inflateView(View context) {
        // Kept so onClick can check that a view with a Context exists.
        mView = LayoutInflater.from(context.getContext()).inflate(R.layout.ir, null);
        mView.findViewById(R.id.yl).setOnClickListener(this);
        mView.findViewById(R.id.ab3).setOnClickListener(this);
        mView.findViewById(R.id.fr).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onAttached(PopupWindow pw) {

    }

    @Override
    public void callBack() {
        if(dismissHandler != null) {
            // ShareView::noop gives dismiss a completion that does nothing. The handler is not
            // cleared, so each call invokes dismiss again.
            dismissHandler.dismiss(ShareView::noop);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void onClick(View view) {
        // A click arriving before inflateView, or on a view with no Context, only dismisses.
        if(shareInfo == null || mView == null || mView.getContext() == null){
            if(dismissHandler != null) {
                callBack();
            }
            return;
        }
        switch (view.getId()){
            case R.id.fr:
                callBack();
                break;
            case R.id.ab3:
                // The platform is set on the proxy itself rather than passed separately; then the
                // code shares, traces and dismisses.
                shareInfo.setPlatform(SharePlatform.WEIXIN);
                ShareManager.share(shareInfo, shareModel);
                TraceHelper.traceShare("PAGESHARE", "SHARELOGGERKEYWEIXIN", shareInfo);
                if(dismissHandler != null) {
                    callBack();
                }
                break;
            case R.id.yl:
                // Route order: a non-empty WeChat zone picture wins. Otherwise needCombine selects
                // the ShareHelper path with link info filled in and shareMode. Failing both, a
                // plain ShareManager share runs. The trace and dismiss below run for all three.
                if(StringUtils.isNotEmpty(shareInfo.getWechatZonePic())){
                    ShareHelper.create().shareWechatZonePic(shareInfo, shareModel);
                } else if(needCombine){
                    fillShareInfo(shareInfo);
                    // Restores enabled to the value captured in the constructor before ShareHelper
                    // reads the proxy.
                    shareInfo.enabled = needCombine;
                    ShareHelper.create().share(shareInfo.shareMode, SharePlatform.WEIXIN_ZONE, shareInfo, shareModel);
                } else {
                    shareInfo.setPlatform(SharePlatform.WEIXIN_ZONE);
                    ShareManager.share(shareInfo, shareModel);
                }
                TraceHelper.traceShare("PAGESHARE", "SHARELOGGERKEYPENGYOUQUAN",shareInfo);
                if(dismissHandler != null) {
                    callBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindData(Object data) {
        if(data instanceof Dismissable) {
            this.dismissHandler = (Dismissable)data;
        }
    }

    private void fillShareInfo(ShareInfoProxy shareInfo){
        // Does nothing when shareLink is already set. Otherwise it fills the PosterShareInfo from
        // createShareLink with the log parameter as title, extraParam as tag and the share URL.
        if(shareInfo.shareLink == null) {
            ShareInfoProxy.PosterShareInfo posterShareInfo = shareInfo.createShareLink();
            posterShareInfo.linkTitle = shareInfo.shareContent.getLogParam();
            posterShareInfo.linkTag = extraParam;
            posterShareInfo.url = shareInfo.getUrl();
        }
    }

    /**
     * Completion passed to dismiss in callBack.
     */
    private static void noop() { }

    @Override
    public void onCancel() {
        // Notifies beforeShareCancel only when shareModel exists and the proxy has no platform
        // yet.
        if(shareModel != null && shareInfo != null && shareInfo.getPlatform() == null){
            shareModel.beforeShareCancel(shareInfo);
        }
    }
}
