/*
 * Playback control and query contract for a video player. The int constants are the state codes an
 * implementation passes to its controller.
 */
package com.ralsavex.uilib.video;

/**
 * 视频播放器的控制与状态。状态值：-1 出错，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，
 * 5 缓冲中（播放），6 缓冲中（暂停），7 播放完成。
 */
public interface VideoPlayer {
    /**
     * ZZVideoPlayer sends these values as the state argument of
     * ZZControllerProtocol.onPlayStateChanged, and each of its is* queries tests exactly one of
     * them.
     */
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_BUFFERING_PLAYING = 5;
    int STATE_BUFFERING_PAUSED = 6;
    int STATE_COMPLETED = 7;

    /** 空闲时开始准备并播放；暂停时继续播放。 */
    void start();

    /** 从头重新播放（完成或出错后）。 */
    void restart();

    void pause();

    void seekTo(long position);

    void release();

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();
}
