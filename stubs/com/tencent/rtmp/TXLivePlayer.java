// Stand-in for Tencent LiteAV's TXLivePlayer (the SDK is not served). It decodes and shows nothing:
// a start is answered by the licence check, which always refuses, and the refusal is reported to
// the play listener as event TXLiveBase.EVT_LICENCE_REFUSED on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Live stream player.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    /** Receives the picture taken by {@link #snapshot}; null when there is no picture. */
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private TXCloudVideoView playerView;
    private boolean hardwareDecode;
    private boolean mute;
    private int renderMode;
    private int renderRotation;
    private boolean playing;
    private boolean paused;
    private String playUrl;

    public TXLivePlayer(Context context) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    /**
     * Starts playing: returns -1 for an empty URL and -2 for an unknown play type, otherwise 0;
     * the licence check then refuses and the listener hears the refusal.
     */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (type != PLAY_TYPE_LIVE_RTMP && type != PLAY_TYPE_LIVE_FLV && type != PLAY_TYPE_LIVE_RTMP_ACC) {
            return -2;
        }
        playUrl = url;
        playing = TXLiveBase.getInstance().checkLicence();
        if (!playing) {
            final Bundle param = new Bundle();
            param.putString("EVT_MSG", "licence refused");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPlayEvent(TXLiveBase.EVT_LICENCE_REFUSED, param);
                    }
                }
            });
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        mainHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public int stopRecord() {
        return 0;
    }

    /** Nothing is decoded, so the snapshot is always null. */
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
