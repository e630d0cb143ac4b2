/*
 * Drives a Tencent TXLivePusher as a LivePlayer for the anchor: the constructor builds the pusher
 * from the default push config, play starts pushing the camera stream to a URL, and the other
 * methods adjust preview, beauty, camera and flash. Every method checks pusher for null and stop
 * nulls it, so after stop the setters do nothing, play returns false and snapshots report null.
 * Camera facing and flash state are tracked in fields here rather than read back from the SDK.
 */
package com.ralsavex.module.live.liveroom.core.push;

import android.graphics.Bitmap;

import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.core.LivePlayer;
import com.ralsavex.util.impl.AppUtils;

public class AnchorHandler implements LivePlayer {

    private TXLivePusher pusher;//腾讯推流器
    private PushEventListener pushListener;
    /**
     * Changes only through switchCamera, which flips it only while pushing.
     */
    private boolean isFrontCamera = true;//持有当前摄像头的状态记录
    private boolean flashLightOn = false;

    public AnchorHandler() {
        this(false, true);
    }

    /**
     * A true switchCamera flag turns on pure audio push in the config; isFrontCamera chooses the
     * initial camera.
     */
    public AnchorHandler(boolean switchCamera, boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
        pusher = new TXLivePusher(AppUtils.getApplicationProvider().getContext());
        LivePushConfig config = LivePushConfig.createDefaultConfig();
        // 判断是前置还是后置摄像头, 默认先使用前置
        config.setFrontCamera(isFrontCamera);
        if (switchCamera) {
            config.enablePureAudioPush(true);
        }
        pusher.setConfig(config);
        // 设置推流画质
        pusher.setVideoQuality(3, false, false);

        pushListener = new PushEventListener();
        pusher.setPushListener(pushListener);
        // 默认关闭镜像
        setMirror(false);
    }

    @Override
    public void setMute(boolean mute) {
        if (pusher != null) {
            pusher.setMute(mute);
        }
    }

    /**
     * The SDK returns 0 on success; a null pusher is treated as -1, so after stop this returns
     * false.
     */
    @Override
    public boolean play(String liveUrl) {
        int result =
                pusher == null ? -1
                        : pusher.startPusher(liveUrl);
        ZLog.infoFormat("ZZLivePusher#startLive liveUrl = %s , result = %s",
                liveUrl, result);
        return result == 0;
    }

    /**
     * Pausing is skipped unless currently pushing; resume below has no such check.
     */
    @Override
    public void pause() {
        if (pusher != null && pusher.isPushing()) {
            pusher.pausePusher();
            ZLog.info("ZZLivePusher#pause");
        }
    }

    @Override
    public void resume() {
        if (pusher != null) {
            pusher.resumePusher();
            ZLog.info("ZZLivePusher#resume");
        }
    }

    /**
     * The push listener is detached first so no callbacks arrive during teardown, then preview and
     * push stop and the pusher is dropped; a second call finds null and does nothing.
     */
    @Override
    public void stop() {
        if (pusher != null) {
            pusher.setPushListener(null);
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
            pusher = null;
            ZLog.info("ZZLivePusher#stop");
        }
    }

    /**
     * The callback is answered with null at once when there is no active push, and a null callback
     * is ignored in both paths.
     */
    @Override
    public void takeSnapshot(final LivePlayer.SnapshotCallback callback) {
        if (pusher != null && pusher.isPushing()) {
            pusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bitmap) {
                    if (callback != null) {
                        callback.onSnapshot(bitmap);
                    }
                }
            });
        } else if (callback != null) {
            callback.onSnapshot(null);
        }
    }

    public void setVideoQuality(int quality) {
        if (pusher != null) {
            pusher.setVideoQuality(quality, false, false);
        }
    }

    public void setTouchFocusAndZoom(boolean focus, boolean zoom) {
        if (pusher != null) {
            TXLivePushConfig config = pusher.getConfig();
            if (config != null) {
                config.setTouchFocus(focus);
                config.setEnableZoom(zoom);
            }
        }
    }

    public void setCallback(PushEventListener.PushCallback callback) {
        if (pushListener != null) {
            pushListener.setCallback(callback);
        }
    }

    /**
     * Hash code of the last view given to attachView, or -1 for a null view; starts at 0.
     */
    private int lastLiveViewToken;

    /**
     * Preview restarts only when the view token changes: attaching view A twice starts the preview
     * once, and attaching null afterwards gives token -1 and calls startCameraPreview(null).
     * Returns true even when pusher is null.
     */
    @Override
    public boolean attachView(TXCloudVideoView view) {
        if (pusher != null) {
            int token = view == null ? -1 : view.hashCode();
            ZLog.infoFormat("ZZLivePusher#startPreview mLastLiveViewToken = %s , viewToken = %s",
                    lastLiveViewToken, token);
            if (token != lastLiveViewToken) {
                lastLiveViewToken = token;
                pusher.startCameraPreview(view);
            }
        }
        return true;
    }

    /**
     * Arguments go straight to the SDK; returns this so calls can be chained.
     */
    public AnchorHandler setBeauty(int style, int progress, int progress2, int progress3) {
        if (pusher != null) {
            pusher.setBeautyFilter(style, progress, progress2, progress3);
        }
        return this;
    }

    public void setFaceVLevel(int vLevel) {
        if (pusher != null) {
            pusher.setFaceVLevel(vLevel);
        }
    }

    public void setFaceSlimLevel(int lvFaceSLv) {
        if (pusher != null) {
            pusher.setFaceSlimLevel(lvFaceSLv);
        }
    }

    public void setFaceShortLevel(int level) {
        if (pusher != null) {
            pusher.setFaceShortLevel(level);
        }
    }

    public void setChinLevel(int level) {
        if (pusher != null) {
            pusher.setChinLevel(level);
        }
    }

    public void setEyeScaleLevel(int level) {
        if (pusher != null) {
            pusher.setEyeScaleLevel(level);
        }
    }

    public AnchorHandler setFilter(Bitmap bitmap) {
        if (pusher != null) {
            pusher.setFilter(bitmap);
        }
        return this;
    }

    public void setNoseSlimLevel(int level) {
        if (pusher != null) {
            pusher.setNoseSlimLevel(level);
        }
    }

    public AnchorHandler setSpecialRatio(float ratio) {
        if (pusher != null) {
            pusher.setSpecialRatio(ratio);
        }
        return this;
    }

    /**
     * False when pusher is null or the SDK refuses the change.
     */
    private boolean setMirror(boolean isMirror) {
        boolean result = pusher != null && pusher.setMirror(isMirror);
        ZLog.debugFormat("ZZLivePusher#setMirror = %s , result = %s",
                isMirror, result);
        return result;
    }

    /**
     * The config's camera flag is updated to the flipped field so the two stay in step.
     */
    public void switchCamera() {
        if (pusher != null && pusher.isPushing()) {
            isFrontCamera = !isFrontCamera;
            pusher.switchCamera();
            pusher.getConfig().setFrontCamera(isFrontCamera);
        }
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public boolean isFlashLightOn() {
        return flashLightOn;
    }

    /**
     * 打开或关闭闪光灯
     */
    public boolean setFlashLight(boolean on) {
        // A request matching the recorded state returns true without touching the SDK. With the
        // flash off, setFlashLight(true) that the SDK rejects returns false and the field stays
        // false.
        if (on == flashLightOn) {
            return true;
        }
        boolean result = pusher != null && pusher.turnOnFlashLight(on);
        if (result) {
            flashLightOn = on;
        }
        return result;
    }

}
