// Stand-in for Tencent LiteAV's TXLivePushConfig (the SDK is not served): a plain settings holder.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Pusher settings: encoder, bitrate, pause image, camera and connection options.
 */
public class TXLivePushConfig {
    /**
     * These values are only stored. Of all the settings, this stub's pusher reads back only the
     * front-camera flag, so the rest have no effect here.
     */
    protected int videoEncodeGop = 3;
    protected int audioSampleRate = 48000;
    protected int videoResolution = 1;
    protected int autoAdjustStrategy;
    protected boolean autoAdjustBitrate;
    protected int minVideoBitrate;
    protected int maxVideoBitrate;
    protected int videoBitrate;
    protected int videoFPS = 20;
    protected boolean hardEncoderMainProfile;
    protected int hardwareAcceleration;
    protected int pauseTime;
    protected int pauseFps;
    protected Bitmap pauseImg;
    protected int pauseFlag;
    protected boolean enableAEC;
    protected boolean enableZoom;
    protected boolean enableNearestIP = true;
    protected int connectRetryCount = 3;
    protected int connectRetryInterval = 3;
    /**
     * switchCamera in this stub's pusher flips this flag, so isFrontCamera follows camera switches
     * even though no camera is ever opened.
     */
    protected boolean frontCamera = true;
    protected boolean pureAudioPush;
    protected boolean touchFocus = true;

    public void setVideoEncodeGop(int gop) {
        videoEncodeGop = gop;
    }

    public void setAudioSampleRate(int rate) {
        audioSampleRate = rate;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setAutoAdjustStrategy(int strategy) {
        autoAdjustStrategy = strategy;
    }

    public void setAutoAdjustBitrate(boolean auto) {
        autoAdjustBitrate = auto;
    }

    public void setMinVideoBitrate(int bitrate) {
        minVideoBitrate = bitrate;
    }

    public void setMaxVideoBitrate(int bitrate) {
        maxVideoBitrate = bitrate;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public void enableVideoHardEncoderMainProfile(boolean enable) {
        hardEncoderMainProfile = enable;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    /** Sets how long (seconds) and at what frame rate the pause image is sent. */
    public void setPauseImg(int time, int fps) {
        pauseTime = time;
        pauseFps = fps;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void enableAEC(boolean enable) {
        enableAEC = enable;
    }

    public void setEnableZoom(boolean enable) {
        enableZoom = enable;
    }

    public void enableNearestIP(boolean enable) {
        enableNearestIP = enable;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        connectRetryInterval = interval;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void enablePureAudioPush(boolean enable) {
        pureAudioPush = enable;
    }

    public void setTouchFocus(boolean focus) {
        touchFocus = focus;
    }

    public boolean isPureAudioPush() {
        return pureAudioPush;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
