/*
 * Declares the recording screen's presenter: camera and flash control, starting, ending, deleting
 * and pending-marking clips, lifecycle forwarding, and queries on recording state, clip count and
 * duration limits.
 */
package com.dortefen.video;

/**
 * 录视频逻辑的Presenter操作接口，包括开始录制等操作
 */
public interface IWBVideoPresenter {

    void switchCamera();
    boolean getIsFrontCamera();
    void onNext();
    void setLastClipPending();
    void setLastClipNormal();
    void onDeleteRecorer();
    void onStartRecord();
    void onEndRecord();
    boolean isPassMinPoint();
    void openFlash(boolean isOpenFlash);
    boolean hasClip();
    void onResume();
    void onPause();
    void onDestroy();
    boolean isRecording();

    //录制时间结束时调用
    void onRecordTimeEnd();

    //判断录制时长是否足够
    boolean isTimeEnouth();
    int getVideoClipSize();
    boolean isToMaxDuration();
}
