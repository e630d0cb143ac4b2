/*
 * Turns recording screen events into calls on a RecordController created in the constructor with
 * this presenter and the view, so the recording state lives in the controller, not here. Several
 * methods map to controller calls with other names: switching the camera goes through
 * tryNextClick, delete goes through onRollbackClick, and the time checks go through hasClipPending
 * and canFinishRecord.
 */
package com.dortefen.video;

import android.hardware.Camera;

import com.dortefen.recorder.controller.RecordController;

/**
 * 录视频的逻辑，完全委托给RecordController实现，所以Presenter的代码很少
 */
public class WBVideoPresenter implements IWBVideoPresenter {
    private RecordController mRecordController;
    private IWBVideoView mIWBVideoView;

    public WBVideoPresenter(IWBVideoView iWBVideoView) {
        mIWBVideoView = iWBVideoView;
        mRecordController = new RecordController(this,mIWBVideoView);
        // Passes Camera.CameraInfo.CAMERA_FACING_BACK to the controller right after it is built,
        // before any lifecycle call reaches it.
        mRecordController.setFrontCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Override
    public void switchCamera() {
        // A switch request is ignored while a recording is in progress, so the camera is never
        // changed mid-clip from here.
        if (mRecordController.isRecording()) {
            return;
        }
        // A false result from the controller shows the camera error toast; the null check skips
        // the toast when there is no view.
        if (!mRecordController.tryNextClick() && mIWBVideoView != null) {
            mIWBVideoView.showCameraErrorToast();
        }
    }

    @Override
    public boolean getIsFrontCamera() {
        return mRecordController.isFrontCamera();
    }

    @Override
    public void onNext() {
        mRecordController.onNextClick();
    }

    @Override
    public void setLastClipPending() {
        mRecordController.setLastClipPending();
    }

    @Override
    public void setLastClipNormal() {
        mRecordController.setLastClipNormal();
    }

    @Override
    public void onDeleteRecorer() {
        mRecordController.onRollbackClick();
    }

    @Override
    public void onStartRecord() {
        mRecordController.onRecordClick();
    }

    @Override
    public void onEndRecord() {
        mRecordController.onRecordReleased();
    }

    @Override
    public boolean isPassMinPoint() {
        return mRecordController.isPassMinPoint();
    }

    @Override
    public void openFlash(boolean isOpen) {
        mRecordController.setTorch(isOpen);
    }

    @Override
    public boolean hasClip() {
        return mRecordController.hasClip();
    }

    @Override
    public void onResume() {
        mRecordController.onResume();
    }
    @Override
    public void onPause() {
        mRecordController.onPause();
    }
    @Override
    public void onDestroy() {
        mRecordController.onDestroy();
    }

    @Override
    public boolean isRecording() {
        return mRecordController.isRecording();
    }

    @Override
    public void onRecordTimeEnd() {
        // Reaching the recording time limit takes the same path as pressing next, so both end in
        // the controller's onNextClick.
        onNext();
    }

    @Override
    public int getVideoClipSize() {
        return mRecordController.getVideoClipSize();
    }

    @Override
    public boolean isTimeEnouth() {
        return mRecordController.hasClipPending();
    }

    @Override
    public boolean isToMaxDuration() {
        return mRecordController.canFinishRecord();
    }
}
