/*
 * Base for the per-platform share handlers. It holds the Context given at construction, the
 * ShareListener that subclasses report to and a share URL, and it declares share() as the single
 * entry point. ShareContent is the base of each platform's parameter class and carries a title,
 * text and url, with title and text capped on read.
 */
package com.ralsavex.base.share.framework;

import android.app.Activity;
import android.content.Context;

import com.ralsavex.util.impl.AppUtils;

/**
 * 分享的处理类{@link WeixinHandler}、{@link QqShareHandler}、{@link QzoneShareHandler}、{@link WeiboHandler}
 */

public abstract class ShareHandler {
    /**
     * Kept exactly as passed to the constructor; subclasses read it through getAppContext() to
     * build their SDK instances.
     */
    private Context mAppContext;
    /**
     * Null until setListener() is called, and the subclasses shown call it without a null check.
     */
    protected ShareListener listener;
    /**
     * 分享的url
     */
    protected String shareUrl;

    public ShareHandler(Context context) {
        this.mAppContext = context;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    protected void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public abstract void share(Activity activity, ShareContent shareContent);

    /**
     * 分享内容对象，各个平台对应的{@link ShareContent}包装为子类
     */
    public abstract static class ShareContent {
        protected String title;
        protected String text;
        //目标url
        protected String url;

        /**
         * Caps the length at 200: a 250-character text returns its first 200 characters, and text
         * that the helper reports as empty is returned as stored.
         */
        public String getText() {
            return !AppUtils.getCommonHelper().isEmpty(text, false) && text.length() > 200
                    ? text.substring(0, 200)
                    : text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Same 200-character cap as getText.
         */
        public String getTitle() {
            return !AppUtils.getCommonHelper().isEmpty(title, false) && title.length() > 200
                    ? title.substring(0, 200)
                    : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
