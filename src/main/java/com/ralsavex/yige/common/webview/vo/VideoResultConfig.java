/*
 * Carries the settings a web page sends for picking and uploading a video: a callback name, cover
 * compression quality, minimum cover size and a request id. All four are strings with no defaults,
 * so each is null until set, and numeric values need parsing wherever they are used.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

/**
 * 主要是选中视频后并上传以后结果需要传回给H5时传递的参数
 */
@Keep
public class VideoResultConfig {

    /***
     * 选完视频后走的回调
     */
    private String callback;

    /**
     * 裁剪后压缩图片品质
     */
    private String videoCoverCompressQuality;

    /**
     * 原视频封面图最小像素
     */
    private String videoCoverMinPixel;

    /**
     * 请求ID
     */
    private String requestId;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getVideoCoverMinPixel() {
        return videoCoverMinPixel;
    }

    public void setVideoCoverMinPixel(String videoCoverMinPixel) {
        this.videoCoverMinPixel = videoCoverMinPixel;
    }

    public String getVideoCoverCompressQuality() {
        return videoCoverCompressQuality;
    }

    public void setVideoCoverCompressQuality(String videoCoverCompressQuality) {
        this.videoCoverCompressQuality = videoCoverCompressQuality;
    }

    /**
     * The request id is stored as given; nothing here ties it to a particular callback.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
