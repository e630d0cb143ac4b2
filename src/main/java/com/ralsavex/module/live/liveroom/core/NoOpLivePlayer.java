/*
 * Null-object LivePlayer. play reports failure and attachView reports success. The snapshot
 * callback gets a null bitmap, and the remaining calls do nothing.
 */
package com.ralsavex.module.live.liveroom.core;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 无操作的拉流实现
 */
public class NoOpLivePlayer implements LivePlayer {
    @Override
    public void takeSnapshot(SnapshotCallback callback) {
        // A null callback is ignored; otherwise it is answered at once on the caller's thread.
        if (callback != null) {
            callback.onSnapshot(null);
        }
    }

    @Override
    public boolean play(String streamUrl) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean attachView(TXCloudVideoView videoView) {
        return true;
    }

    @Override
    public void setMute(boolean isMute) {

    }
}
