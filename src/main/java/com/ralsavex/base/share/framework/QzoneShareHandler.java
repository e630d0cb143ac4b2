/*
 * Shares a link to QQ Zone through the Tencent SDK. share() validates the content, copies the
 * QzoneShareParams fields into a Bundle, wraps the image URL in a list and calls shareToQzone. It
 * then reports onStart and calls refresh on every PageRefreshCallback. The SDK result comes back
 * only when the host page forwards onActivityResult here. There, the QzoneShareListener made by
 * the latest share() relays it to the ShareListener set through setListener, which must be set
 * before share() is called.
 */
package com.ralsavex.base.share.framework;

import com.ralsavex.base.share.framework.params.ShareParams;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dortefen.lego.log.Logger;
import com.dortefen.ralsavex.modulebasepageapi.PageRefreshCallback;
import com.ralsavex.remotecaller.CallerClient;

import java.util.ArrayList;

/**
 * QQ空间分享
 */
public class QzoneShareHandler extends ShareHandler {
    /**
     * Built in the constructor from ShareConfig.qqAppId, so the app id must be configured before
     * this handler is created.
     */
    private Tencent tencent;
    /**
     * Null until share() runs; while it is null, onActivityResult does nothing.
     */
    private QzoneShareListener listener3;

    public QzoneShareHandler(Context context) {
        super(context);
        tencent = Tencent.createInstance(ShareConfig.qqAppId, getAppContext()); // 初始化
    }

    @Override
    public void share(Activity activity, ShareContent shareContent) {
        // Null or non-QzoneShareParams content fails through the listener's onError, and no SDK
        // call is made.
        if (shareContent == null
                || !(shareContent instanceof QzoneShareParams)) {
            listener.onError("参数错误");
            return;
        }
        QzoneShareParams shareParams = (QzoneShareParams) shareContent;
        // Replaced on every share, so only the most recent share's result reaches the listener.
        listener3 = new QzoneShareListener();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareParams.getTitle());//标题
        params.putString("summary", shareParams.getSummary());//摘要
        params.putString("targetUrl", shareParams.getTargetUrl());//这条分享消息跳转URL。
        params.putString("site", shareParams.getSiteUrl());//站点链接
        params.putString("appName", shareParams.getAppName());//应用名称
        // QQ Zone takes its images as a string list, so the single imageUrl becomes a one-element
        // ArrayList, and the entry is added whatever its value.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareParams.getImageUrl());
        params.putStringArrayList("imageUrl", imageUrls);//分享的图片, 以ArrayList<String>的类型传入
        Logger.debugMessage("share", "QzoneShare:" + shareParams.toString());
        tencent.shareToQzone(activity, params, listener3);
        listener.onStart();
        CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
    }

    /**
     * 在当前页面的onActivityResult方法中添加(QQ空间分享需调用)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10104 is forwarded, and only once a share has created listener3; all
        // other codes are left untouched for the page.
        if (listener3 != null && 10104 == requestCode) {
            Logger.debugMessage("zz_share", "requestCode:" + requestCode + ",resultCode:" + resultCode);
            Tencent.onActivityResultData(requestCode, resultCode, data, listener3);
        }
    }

    /**
     * Passes each SDK outcome on to the outer handler's ShareListener, turning a UiError into its
     * errorMessage string.
     */
    private class QzoneShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            listener.onComplete();
        }

        @Override
        public void onError(UiError uiError) {
            listener.onError(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            listener.onCancel();
        }
    }

    /**
     * QQ空间分享的参数内容
     */
    public static class QzoneShareParams extends ShareParams {
        //应用名称
        private String appName;
        private String siteUrl;       //站点链接
        //分享的消息摘要
        private  String summary;
        //分享图片的URL
        private String imageUrl;
        //分享的跳转目标URL
        private  String targetUrl;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        @Override
        public String toString() {
            // Gives the debug log line in share() every stored field, including siteUrl.
            return "ShareParams{" +
                    "title='" + title + '\'' +
                    ", summary='" + summary + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", targetUrl='" + targetUrl + '\'' +
                    ", siteUrl='" + siteUrl + '\'' +
                    ", appName='" + appName + '\'' +
                    '}';
        }
    }
}
