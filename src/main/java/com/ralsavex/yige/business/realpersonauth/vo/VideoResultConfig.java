/*
 * Mutable holder for a video-result request: a callback, a minimum pixel size and a compression
 * quality for the video cover, and a request id, all strings with plain accessors. Unlike the
 * picture variant it carries no path. @Keep keeps the members through code shrinking.
 */
package com.ralsavex.yige.business.realpersonauth.vo;

import androidx.annotation.Keep;

@Keep
public class VideoResultConfig {
    private String callback;
    private String videoCoverMinPixel;
    private String videoCoverCompressQuality;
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

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
