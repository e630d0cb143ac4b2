/*
 * Wraps a TXLivePlayer so an audience can play a live stream from an rtmp address or an http(s)
 * flv address. The constructor builds the player with hardware decoding, an initial render
 * rotation and a config with messages turned off. It also registers one PlayEventListener that
 * lasts as long as the handler, and setPlayCallback passes a caller's callback into that listener.
 * attachView, play, pause and resume all work on that same player. stop releases the player by
 * nulling the field, after which the null-checked methods do nothing and play returns false.
 */
package com.ralsavex.module.live.liveroom.core.player;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.config.LiveConfig2;
import com.ralsavex.module.live.liveroom.core.LivePlayer;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;

public class AudienceHandler implements LivePlayer {

    private TXLivePlayer livePlayer;
    /**
     * Hash of the view last given to the player, or -1 after a null view; it starts at 0, and
     * attachView skips setPlayerView whenever the incoming token equals this value.
     */
    private int lastViewToken;
    private PlayEventListener playListener;
    /**
     * Cached mute state that lets setMute reach the player only on a real change; because it
     * starts false, a first setMute(false) is not forwarded.
     */
    private boolean isMute = false;


    public AudienceHandler() {
        this(null);
    }

    /**
     * rotationCode goes to setRotationByCode, so a null or unknown code gives rotation 0.
     */
    public AudienceHandler(String rotationCode) {
        livePlayer = new TXLivePlayer(AppUtils.getApplicationProvider().getContext());
        livePlayer.enableHardwareDecode(true);
        setRotationByCode(rotationCode);
        LiveConfig2 config = LiveConfig2.createDefault();
        config.setEnableMessage(false);
        livePlayer.setConfig(config);
        playListener = new PlayEventListener();
        livePlayer.setPlayListener(playListener);
    }


    @Override
    public void setMute(boolean mute) {
        // Calling setMute(true) twice reaches the player only once, because the second call
        // matches the cached state.
        if (livePlayer != null && isMute != mute) {
            livePlayer.setMute(mute);
            isMute = mute;
        }
    }

    // 返回播放类型，-1表示地址非法
    private int validatePlayUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtil.makeText("播放地址不合法，直播目前仅支持rtmp,flv播放方式!", ToastStyle.DANGER).show();
            return -1;
        } else if (playUrl.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            ToastUtil.makeText("播放地址不合法，直播目前仅支持rtmp,flv播放方式!", ToastStyle.DANGER).show();
            return -1;
        }
    }

    @Override
    public void takeSnapshot(SnapshotCallback callback) {
        // A snapshot is taken only while playing; otherwise the callback gets null at once, so
        // callers must handle a null bitmap, while a real snapshot arrives later through the
        // player's listener.
        if (livePlayer != null && isPlaying()) {
            livePlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bitmap) {
                    if (callback != null) {
                        callback.onSnapshot(bitmap);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSnapshot(null);
            }
        }
    }

    /**
     * 设置画面填充方式
     *
     * @param mode 画面填充方式
     */
    public void setRenderMode(int mode) {
        if (livePlayer != null) {
            livePlayer.setRenderMode(mode);
        }
    }

    /**
     * 设置视频画面旋转角度
     */
    public void setRenderRotation(int i) {
        if (livePlayer != null) {
            livePlayer.setRenderRotation(i);
        }
    }

    /**
     * Code "0" gives 270 degrees, "1" gives 0, "2" gives 90 and "3" gives 180; any other code,
     * including null or empty, falls through with 0.
     */
    public void setRotationByCode(String code) {
        int i = 0;
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "0":
                    i = 270;
                    break;
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 90;
                    break;
                case "3":
                    i = 180;
                    break;
            }
        }
        setRenderRotation(i);
    }

    @Override
    public boolean attachView(TXCloudVideoView view) {
        if (livePlayer != null) {
            // The view's hashCode serves as its identity, so attaching the same view again resets
            // neither the player view nor the render mode; a null view maps to -1 and detaches
            // only once.
            int viewToken = view == null ? -1 : view.hashCode();
            ZLog.infoFormat("ZZLivePlayer#startPreview mLastLiveViewToken = %s , viewToken = %s", lastViewToken, viewToken);
            if (viewToken != lastViewToken) {
                lastViewToken = viewToken;
                livePlayer.setPlayerView(view);
                setRenderMode(0);
            }
        }
        // Returns true even when the player has been released and nothing was attached.
        return true;
    }

    @Override
    public boolean play(String playUrl) {
        // An invalid address has already shown a toast inside validatePlayUrl, so only logging and
        // the false return remain here.
        int type = validatePlayUrl(playUrl);
        if (type < 0) {
            ZLog.debugFormat("startPlay url is not illegal:%s", playUrl);
            return false;
        }

        // After stop the player is null and the result counts as -1, so play reports failure; only
        // a startPlay result of 0 counts as success.
        int result = livePlayer == null ? -1 : livePlayer.startPlay(playUrl, type);

        ZLog.debugFormat("startPlay : %s ， result = %s", playUrl, result);
        return result == 0;
    }

    /**
     * Skips validatePlayUrl and passes play type 5 directly, and the startPlay result is not
     * returned to the caller.
     */
    public void restartPlay(String playUrl) {
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer.startPlay(playUrl, 5);
        }
    }

    @Override
    public void pause() {
        ZLog.infoFormat("ZZLivePlayer  pause  mLivePlayer = %s , status = %s", livePlayer, isPlaying());
        if (livePlayer != null) {
            livePlayer.pause();
        }
    }

    @Override
    public void resume() {
        ZLog.infoFormat("ZZLivePlayer  resume  mLivePlayer = %s , status = %s", livePlayer, isPlaying());
        if (livePlayer != null) {
            livePlayer.resume();
        }
    }

    /**
     * A released player counts as not playing, so takeSnapshot also hands back null after stop.
     */
    public boolean isPlaying() {
        return livePlayer != null && livePlayer.isPlaying();
    }

    @Override
    public void stop() {
        ZLog.infoFormat("ZZLivePlayer  stop  mLivePlayer = %s , status = %s", livePlayer, isPlaying());
        if (livePlayer != null) {
            // The listener is detached before stopping, so teardown events never reach the
            // callback. Once the field is nulled, this instance cannot play again.
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
            livePlayer.setPlayerView(null);
            livePlayer = null;
        }
    }

    /**
     * playListener is set in the constructor and never cleared, so the callback can be swapped at
     * any time, even before play; passing null silences notifications.
     */
    public void setPlayCallback(PlayEventListener.PlayCallback callback) {
        if (playListener != null) {
            playListener.setCallback(callback);
        }
    }

}
