/*
 * Holds the text, links, image details and callback name of one share request. The getters for
 * imageUrl, url and shareLink return the stored value passed through BaseLib.filterNewsHost, while
 * getOriginalUrl returns the url exactly as it was set.
 */
package com.ralsavex.base.share.model;

import com.ralsavex.baselib.BaseLib;

/**
 * 数据交互的时候的数据Model
 */
public final class ShareInfo {

    private String text;

    private String title;

    private String imageUrl;

    private String url;

    /**
     * Starts empty rather than null, though setLogParam may still store null.
     */
    private String logParam = "";

    /**
     * Both image sizes start at -1; this class offers getters for them but no setters.
     */
    private float imageWidth = -1f;

    private int shareType;

    /**
     * 分享的链接
     */
    private String shareLink;
    /**
     * 分享时的文本
     */
    private String comment = "\u5206\u4eab";

    private float imageHeight = -1f;

    private String imagePath;

    private String jsCallback;

    /**
     * 原始的url，不经过filterNewsHost处理
     */
    private String originalUrl;

    public ShareInfo() {
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return BaseLib.filterNewsHost(imageUrl);
    }

    public void setImageUrl(String image) {
        this.imageUrl = image;
    }

    public String getUrl() {
        return BaseLib.filterNewsHost(this.url);
    }

    public void setUrl(String url) {
        this.url = url;
        // originalUrl keeps the same unfiltered value, so getOriginalUrl and getUrl differ only by
        // the filterNewsHost step.
        this.originalUrl = this.url = url;
    }

    public void setLogParam(String logParam) {
        this.logParam = logParam;
    }

    public String getLogParam() {
        return logParam;
    }

    public String getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    public String getOriginalUrl() {
        return this.originalUrl;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareLink() {
        return BaseLib.filterNewsHost(shareLink);
    }

    /**
     * 图片宽高
     */
    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
