/*
 * Declares what the recording presenter needs from its screen: the camera preview surface, square
 * layout, progress view and Activity, plus callbacks for the next button state, record size,
 * camera errors, progress ticks and the combined video's path or failure code.
 */
package com.dortefen.video;

import android.app.Activity;
import android.view.SurfaceView;

import com.dortefen.recorder.controller.ProgressView;
import com.dortefen.recorder.controller.VideoRecordConfig;
import com.dortefen.recorder.ui.SquareLayout;

/**
 * 录视频逻辑的View接口，主要获取SurfaceView对象，用于录制视频
 */
public interface IWBVideoView {

    //获取SurfaceView对象，用于相机预览
    SurfaceView getCameraPreview();
    SquareLayout getSquareLayoutView();
    ProgressView getProgressView();
    Activity getVideoActivity();
    void setNextEnable(boolean isPressed);
    void setRecordSize(VideoRecordConfig videoRecordConfig);
    void showCameraErrorToast();

    //录制过程的回调
    void onRecordProgress(int tick);
    void onVideoResultPath(String outputFile, VideoRecordConfig config);
    void onVideoCombinedFailed(int msgCode);

}
