/*
 * Shares a link card to a QQ friend through the Tencent SDK. share() checks the content type,
 * copies the QqShareParams fields into a Bundle and starts the SDK share. It then reports onStart
 * to the ShareListener and calls refresh on every PageRefreshCallback through the one-to-many
 * proxy. The SDK result arrives only when the host page forwards its onActivityResult here. That
 * result goes to the QqShareListener made by share(), which relays it to the same ShareListener,
 * so setListener must run before share().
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

/**
 * 好友分享
 */
public class QqShareHandler extends ShareHandler {
    /**
     * Created once in the constructor from ShareConfig.qqAppId, so ShareConfig.configure must run
     * before this handler is built for the configured id to apply.
     */
    private Tencent tencent;
    /**
     * Stays null until the first share(), so onActivityResult ignores any result that arrives
     * before a share has started.
     */
    private QqShareListener listener2;

    public QqShareHandler(Context context) {
        super(context);
        tencent = Tencent.createInstance(ShareConfig.qqAppId, getAppContext()); // 初始化
    }

    @Override
    public void share(Activity activity, ShareContent shareContent) {
        // A null content or any type other than QqShareParams is reported through the listener's
        // onError, and nothing reaches the SDK.
        if (shareContent == null
                || !(shareContent instanceof QqShareParams)) {
            listener.onError("参数错误");
            return;
        }
        QqShareParams shareParams = (QqShareParams) shareContent;
        // Each share gets a fresh SDK listener that replaces the previous one, so a later result
        // is delivered only for the latest share.
        listener2 = new QqShareListener();
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareParams.getTitle());// 标题
        bundle.putString("summary", shareParams.getSummary());// 描述
        bundle.putString("imageUrl",shareParams.getImageUrl());// 图片链接
        bundle.putString("targetUrl",  shareParams.getTargetUrl());
        bundle.putString("appName",  shareParams.getAppName());// 应用名称
        Logger.debugMessage("share", "QQShare:" +  shareParams.toString());
        tencent.shareToQQ(activity, bundle, listener2);
        listener.onStart();
        CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
    }

    /**
     * 在当前页面的onActivityResult方法中添加(qq分享需调用)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is passed on, and only after a share has set listener2; other
        // codes are left for the page to handle.
        if (listener2 != null && 10103 == requestCode) {
            Logger.debugMessage("zz_share", "requestCode:" + requestCode + ",resultCode:" + resultCode);
            Tencent.onActivityResultData(requestCode, resultCode, data, listener2);
        }
    }

    /**
     * Relays each SDK callback to the outer handler's current ShareListener, reducing an SDK error
     * to its errorMessage text.
     */
    private class QqShareListener implements IUiListener {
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
     * 好友分享的参数内容
     */
    public static class QqShareParams extends ShareParams {
        // 应用名称
        private String appName;
        //要分享的音乐的URL
        private String musicUrl;
        // 摘要
        private String summary;
        // 分享图片的URL
        private String imageUrl;
        // 点击分享卡片后跳转的URL
        private String targetUrl;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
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
            // Builds the text of share()'s debug log line, listing every stored field.
            return "ShareParams{" +
                    "title='" + title + '\'' +
                    ", summary='" + summary + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", targetUrl='" + targetUrl + '\'' +
                    ", musicUrl='" + musicUrl + '\'' +
                    ", appName='" + appName + '\'' +
                    '}';
        }
    }
}
