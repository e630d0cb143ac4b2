package com.ralsavex.yige.common.webview.vo;

/**
 * An uploaded picture as reported to JS.
 */
public class UploadImageVo {

    /**
     * The address JS gets back for the picture just uploaded.
     */
    private String imageUrl;

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
