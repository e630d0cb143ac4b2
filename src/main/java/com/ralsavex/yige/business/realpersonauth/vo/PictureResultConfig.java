/*
 * Mutable holder for one picture-result request: a callback, a file path, a minimum pixel size, a
 * compression quality and a request id, all kept as strings with a plain getter and setter each.
 * @Keep keeps the class and its members through code shrinking, so code that reaches them by name
 * still finds them.
 */
package com.ralsavex.yige.business.realpersonauth.vo;

import androidx.annotation.Keep;

@Keep
public class PictureResultConfig {
    private String callback;
    private String path;
    private String photoMinPixel;
    private String compressQuality;
    private String requestId;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPhotoMinPixel() {
        return photoMinPixel;
    }

    public void setPhotoMinPixel(String photoMinPixel) {
        this.photoMinPixel = photoMinPixel;
    }

    public String getCompressQuality() {
        return compressQuality;
    }

    public void setCompressQuality(String compressQuality) {
        this.compressQuality = compressQuality;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
