// Stand-in for Tencent LiteAV's TXLivePusher (the SDK is not served). It opens no camera and sends
// nothing: a start is answered by the licence check, which always refuses, and the refusal is
// reported to the push listener as event TXLiveBase.EVT_LICENCE_REFUSED on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Live stream pusher with camera preview and beauty settings.
 */
public class TXLivePusher {

    /** Receives the picture taken by {@link #snapshot}; null when there is no picture. */
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private boolean pushing;
    private boolean paused;
    private boolean mute;
    private boolean mirror;
    private int videoQuality;
    private int beautyStyle, beautyLevel, whitenessLevel, ruddinessLevel;
    private int eyeScaleLevel, faceSlimLevel, faceVLevel, chinLevel, faceShortLevel, noseSlimLevel;
    private float specialRatio;
    private Bitmap filter;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Starts pushing: returns -1 for an empty URL, otherwise 0; the licence check then refuses and
     * the listener hears the refusal.
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushing = TXLiveBase.getInstance().checkLicence();
        if (!pushing) {
            final Bundle param = new Bundle();
            param.putString("EVT_MSG", "licence refused");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPushEvent(TXLiveBase.EVT_LICENCE_REFUSED, param);
                    }
                }
            });
        }
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        config.setFrontCamera(!config.isFrontCamera());
    }

    /** There is no camera, so there is no torch to turn on. */
    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    public boolean setMirror(boolean enable) {
        mirror = enable;
        return true;
    }

    public boolean setBeautyFilter(int style, int beauty, int whiteness, int ruddiness) {
        beautyStyle = style;
        beautyLevel = beauty;
        whitenessLevel = whiteness;
        ruddinessLevel = ruddiness;
        return true;
    }

    public void setFilter(Bitmap bitmap) {
        filter = bitmap;
    }

    public void setSpecialRatio(float ratio) {
        specialRatio = ratio;
    }

    public boolean setEyeScaleLevel(int level) {
        eyeScaleLevel = level;
        return true;
    }

    public boolean setFaceSlimLevel(int level) {
        faceSlimLevel = level;
        return true;
    }

    public boolean setFaceVLevel(int level) {
        faceVLevel = level;
        return true;
    }

    public boolean setChinLevel(int level) {
        chinLevel = level;
        return true;
    }

    public boolean setFaceShortLevel(int level) {
        faceShortLevel = level;
        return true;
    }

    public boolean setNoseSlimLevel(int level) {
        noseSlimLevel = level;
        return true;
    }

    /** Nothing is captured, so the snapshot is always null. */
    public void snapshot(final ITXSnapshotListener snapshotListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (snapshotListener != null) {
                    snapshotListener.onSnapshot(null);
                }
            }
        });
    }
}
