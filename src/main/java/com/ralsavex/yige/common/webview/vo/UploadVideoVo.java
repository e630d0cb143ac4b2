/*
 * Plain holder with setters only: every value, sizes and duration included, is kept as a String,
 * and nothing in this class reads the fields back.
 */
package com.ralsavex.yige.common.webview.vo;

/**
 * An uploaded video and its cover as reported to JS.
 */
public class UploadVideoVo {

    private String coverUrl;
    /**
     * The hash is stored exactly as given; no format is checked here.
     */
    private String coverMD5;
    private String coverWidth;
    private String coverHeight;
    private String videoUrl;
    private String videoMD5;
    private String duration;
    private String size;

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public void setCoverMD5(String coverMD5) { this.coverMD5 = coverMD5; }

    public void setCoverWidth(String coverWidth) { this.coverWidth = coverWidth; }

    public void setCoverHeight(String coverHeight) { this.coverHeight = coverHeight; }

    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

    public void setVideoMD5(String videoMD5) { this.videoMD5 = videoMD5; }

    public void setDuration(String duration) { this.duration = duration; }

    public void setSize(String size) { this.size = size; }
}
