package com.ralsavex.module.live.interfaces;

import android.text.TextUtils;
import android.view.View;

import com.ralsavex.module.live.LiveChatRoom;
import com.ralsavex.module.live.config.LiveConfig2;
import com.tencent.rtmp.TXLivePlayer;

/**
 * Base of the quiz room presenter: keeps the lifecycle state and checks play URLs.
 */
public abstract class BaseLivePresenter implements IPresenter {
    /**
     * Starts at INIT. Each lifecycle callback below only records its state, so a subclass that
     * overrides one must call super or getState goes stale.
     */
    private State state = State.INIT;

    /**
     * The player type for a live URL: RTMP for rtmp://, FLV for an http(s) URL with .flv, or -1
     * when the URL cannot be played.
     */
    public static int checkPlayUrl(String playUrl) {
        // A null or empty URL gives -1 instead of throwing.
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        // This is checked before the http test, so an rtmp URL is never treated as FLV.
        if (playUrl.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }
        // ".flv" may appear anywhere in an http(s) URL, the query included. An http stream without
        // it, or any other scheme, gives -1.
        if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        return -1;
    }

    public abstract LiveChatRoom getImManager();

    public abstract void bindPlayer(TXLivePlayer player);

    public abstract LiveConfig2 getLiveConfig();

    /** True when the presenter holds the exit (e.g. to ask first). */
    public abstract boolean handleExitRequest();

    public abstract void showShareDialog();

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void onCreate() {
        state = State.CREATED;
    }

    @Override
    public void onViewCreated(View contentView) {
        state = State.VIEWCREATED;
    }

    @Override
    public void onStart() {
        state = State.STARTED;
    }

    @Override
    public void onResume() {
        state = State.RESUMED;
    }

    @Override
    public void onPause() {
        state = State.PAUSED;
    }

    @Override
    public void onStop() {
        state = State.STOPPED;
    }

    @Override
    public void onDestroyView() {
        state = State.VIEWDESTROYED;
    }

    @Override
    public void onDestroy() {
        state = State.DESTROYED;
    }
}
