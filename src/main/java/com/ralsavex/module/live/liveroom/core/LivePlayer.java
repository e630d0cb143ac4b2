package com.ralsavex.module.live.liveroom.core;

import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播拉流的逻辑
 */
public interface LivePlayer {
    /**
     * 播放拉流地址
     *
     * @param streamUrl 拉流地址
     * @return 是否成功开启拉流
     */
    boolean play(String streamUrl);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 停止拉流
     */
    void stop();

    void setMute(boolean isMute);

    /**
     * 依附的视图
     *
     * @return 是否成功依附
     */
    boolean attachView(TXCloudVideoView videoView);

    /**
     * 获取当前视频帧
     */
    void takeSnapshot(SnapshotCallback callback);

    /**
     * The bitmap may be null; NoOpLivePlayer always delivers null.
     */
    interface SnapshotCallback {
        /**
         * 获取当前视频帧
         *
         * @param bitmap 视频帧图片
         */
        void onSnapshot(Bitmap bitmap);
    }
}
