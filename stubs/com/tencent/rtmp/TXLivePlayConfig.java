// Stand-in for Tencent LiteAV's TXLivePlayConfig (the SDK is not served): a plain settings holder.
package com.tencent.rtmp;

/**
 * Player settings: cache times, block threshold, reconnects, in-stream messages, echo
 * cancellation and nearest-IP selection.
 */
public class TXLivePlayConfig {
    /**
     * These values are only stored; this stub's player never reads its config, so none of them
     * change playback behaviour.
     */
    protected boolean autoAdjustCacheTime = true;
    protected float maxAutoAdjustCacheTime = 5;
    protected float minAutoAdjustCacheTime = 1;
    protected float cacheTime = 5;
    protected int videoBlockThreshold = 800;
    protected int connectRetryCount = 3;
    protected int connectRetryInterval = 3;
    protected boolean enableMessage;
    protected boolean enableAEC;
    protected boolean enableNearestIP = true;

    public void setAutoAdjustCacheTime(boolean auto) {
        autoAdjustCacheTime = auto;
    }

    public void setMaxAutoAdjustCacheTime(float time) {
        maxAutoAdjustCacheTime = time;
    }

    public void setMinAutoAdjustCacheTime(float time) {
        minAutoAdjustCacheTime = time;
    }

    public void setCacheTime(float time) {
        cacheTime = time;
    }

    public void setVideoBlockThreshold(int threshold) {
        videoBlockThreshold = threshold;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        connectRetryInterval = interval;
    }

    public void setEnableMessage(boolean enable) {
        enableMessage = enable;
    }

    public void enableAEC(boolean enable) {
        enableAEC = enable;
    }

    public void setEnableNearestIP(boolean enable) {
        enableNearestIP = enable;
    }
}
