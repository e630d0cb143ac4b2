/*
 * Carries the settings for a video guide dialog: title, size, video and picture urls, record time,
 * video size and playback flags. Instances come only from create(), since the constructor is
 * private. Every setter except setAutoPop returns this, so calls can be chained. Playback defaults
 * to unmuted and auto-playing.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

@Keep
public class VideoGuideDialogVo {

    @Keep
    private String title;
    @Keep
    private int height;
    @Keep
    private int width;
    @Keep
    private String videoUrl;
    @Keep
    private String picUrl;
    @Keep
    private long recordTime;
    @Keep
    private long videoSize;

    private boolean isMute = false;
    private boolean isAutoPlay = true;

    /**
     * Stored as an int. isAutoPop is true only for exactly 1, so the default 0 or a value such as
     * 2 reads as false.
     */
    private int autoPop;

    public static VideoGuideDialogVo create() {
        return new VideoGuideDialogVo();
    }

    private VideoGuideDialogVo() {

    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public VideoGuideDialogVo setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        return this;
    }

    public boolean isMute() {
        return isMute;
    }

    public VideoGuideDialogVo setMute(boolean mute) {
        isMute = mute;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public VideoGuideDialogVo setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public VideoGuideDialogVo setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public VideoGuideDialogVo setWidth(int width) {
        this.width = width;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public VideoGuideDialogVo setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public VideoGuideDialogVo setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public VideoGuideDialogVo setRecordTime(long recordTime) {
        this.recordTime = recordTime;
        return this;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public VideoGuideDialogVo setVideoSize(long videoSize) {
        this.videoSize = videoSize;
        return this;
    }

    public boolean isAutoPop() {
        return autoPop == 1;
    }

    public int getAutoPop() {
        return autoPop;
    }

    /**
     * Unlike the other setters, this one returns nothing and cannot be chained.
     */
    public void setAutoPop(int autoPop) {
        this.autoPop = autoPop;
    }
}
