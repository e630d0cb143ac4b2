/*
 * Drives the camera recording screen. It sets up the GL preview surface, a ClipController tied to
 * the progress view and a VideoRecorder that encodes, and turns taps into start, stop, rollback,
 * camera-switch and finish calls on both. startRecord and stopRecord hold one lock so the two
 * recorders change state together. Recorder callbacks are posted as numbered messages to a Handler
 * bound to the creating thread. That Handler shows or drops the loading dialog and reports
 * results, stitch failures or errors to the video view.
 */
package com.dortefen.recorder.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.Util;
import com.dortefen.recorder.ui.LoadingDialog;
import com.dortefen.recorder.ui.SquareLayout;
import com.dortefen.recorder.util.AlertDialogFragment;
import com.dortefen.video.IWBVideoPresenter;
import com.dortefen.video.IWBVideoView;
import com.dortefen.video.R;

import java.io.File;
import java.util.ArrayList;

public class RecordController extends BaseCameraController implements
        View.OnTouchListener, RecordListener, com.dortefen.recorder.ProgressListener {

    private IWBVideoView videoView;
    private IWBVideoPresenter presenter;

    private LoadingDialog loadingDialog;
    protected com.dortefen.recorder.GLPreviewRenderer renderer;
    protected Activity activity;
    protected com.dortefen.recorder.RecordController clipRecorder;

    protected VideoRecorder codecController;

    private SquareLayout squareLayout;

    /**
     * Minimum gap between accepted camera-switch taps in tryNextClick.
     */
    private static final int UPDATE_VIEW_DELAY_MS = 1000;

    /**
     * UI更新Handler对象
     */
    private Handler mHandler = new UiHandler();

    /**
     * Starts at 1 and onResume sets it to 3. stopRecord turns 2 back into 1, and onPause and
     * rejectIfBusy stop recording while it is 2. onNextClick needs a clipCount of at least 2 in
     * mode 4. Each setMode call also passes the value to clipRecorder as its speed.
     */
    private int mode = 1;

    private boolean canRecord = true;

    /**
     * False from onResume's disableInput until refreshNextEnabled; record clicks and releases are
     * ignored meanwhile.
     */
    private boolean readyForInput = true;

    private Object lock = new Object();

    /**
     * Read only by onNextClick's mode-4 check; this class does not change it.
     */
    protected int clipCount = 0;

    private long lastClickTime = 0;

    /**
     * Counts retry dialogs for the matching init error, so at most two are offered per controller.
     */
    private int retryCount = 0;

    public RecordController() {
        super(0);
    }

    /**
     * Order matters. The surface gets GLES 2, the renderer, continuous rendering and this as
     * holder callback. The aspect ratio is applied only when createRecordConfig returns a config.
     * clipRecorder is created, given this listener and started before the VideoRecorder, which
     * takes it. createRecordConfig runs twice, so videoView.setRecordSize is called twice.
     */
    public RecordController(IWBVideoPresenter presenter,IWBVideoView videoView){
        super(0);
        this.videoView = videoView;
        this.presenter = presenter;
        surfaceView = videoView.getCameraPreview();
        squareLayout = videoView.getSquareLayoutView();
        surfaceView.setOnTouchListener(this);
        activity = videoView.getVideoActivity();
        renderer = new com.dortefen.recorder.GLPreviewRenderer(activity, (VideoRecorderSurfaceView) surfaceView);
        ((VideoRecorderSurfaceView) surfaceView).setEGLContextClientVersion(2);
        ((VideoRecorderSurfaceView) surfaceView).setRenderer(renderer);
        ((VideoRecorderSurfaceView) surfaceView).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        ((VideoRecorderSurfaceView) surfaceView).getHolder().addCallback(this);
        VideoRecordConfig recordConfig = createRecordConfig();
        if(recordConfig != null){
            squareLayout.setSizeRate(recordConfig.getRatio());
            ((VideoRecorderSurfaceView) surfaceView).setRatio(recordConfig.getRatio());
        }
        clipRecorder = new ClipController(activity, videoView.getProgressView());
        clipRecorder.addClip(this);
        clipRecorder.start();
        ((ClipController) clipRecorder).bindViews(presenter,videoView);

        codecController = new VideoRecorder(activity, state,clipRecorder,createRecordConfig());

        codecController.setListener(this);
        codecController.setVideoView(videoView);
    }

    public void setMode(final int mode) {

        this.mode = mode;

        if (clipRecorder != null)
            clipRecorder.setSpeed(mode);
    }

    /**
     * The view fills in the size. The result is null when width or height is -1 or width is less
     * than height, e.g. 720x1280 gives null while 1280x720 gives a config.
     */
    @Override
    protected VideoRecordConfig createRecordConfig() {
        VideoRecordConfig videoRecordConfig = new VideoRecordConfig();
        videoView.setRecordSize(videoRecordConfig);
        if(-1 == videoRecordConfig.width || -1 == videoRecordConfig.height || videoRecordConfig.width < videoRecordConfig.height)return null;
        return  videoRecordConfig;
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onCameraOpened() {
        renderer.bindCameraPreview(camera.getCamera());
        ((VideoRecorderSurfaceView) surfaceView).requestRender();
    }

    @Override
    protected void onCameraReleased() {
        renderer.deleteTextures();
    }

    @Override
    protected void onPreviewConfigured() {
        // The preview rotation is kept in videoWidth (see BaseCameraController.updateDisplayOrientation).
        renderer.setImageSize(state.previewWidth, state.previewHeight, state.videoWidth);
    }

    /**
     * Empty hook called from onResume after the mode is reset.
     */
    public void onReady() {

    }

    /**
     * Input is disabled while the recorder prepares and the mode is set to 3. Then
     * refreshNextEnabled re-enables input and sets the next button from clipRecorder's minimum
     * point.
     */
    @Override
    public void onResume() {
        super.onResume();

        disableInput();
        codecController.prepareRecording();
        setModeIdle();
        onReady();
        refreshNextEnabled();
    }

    protected void setNextEnabled(boolean enabled) {
    	videoView.setNextEnable(enabled);
    }

    protected void disableInput() {
        readyForInput = false;
    }

    /**
     * The next button is enabled only once clipRecorder reports it has passed its minimum point.
     */
    protected void enableInput() {
        setNextEnabled(clipRecorder.isPassMinPoint());
        readyForInput = true;
    }

    /**
     * A recording in mode 2 is stopped before audio is finished.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (getMode() == 2)
            stopRecord();

        codecController.finishAudio();
    }

    /**
     * Dialog cancel and dismiss failures are ignored, and the reference is dropped either way.
     */
    public void onDestroy() {

        clipRecorder.stop();
        codecController.release();

        if(loadingDialog != null){
            try {
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception e){
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (codecController != null)
            codecController.onPreviewFrame(data, camera);

        super.onPreviewFrame(data, camera);
    }

    public boolean isPassMinPoint() {
        return clipRecorder.isPassMinPoint();
    }

    /**
     * While recording, this does not stop the clip; it enables next and tells the presenter the
     * time is up. rejectIfBusy may already have stopped a mode-2 recording before the isRecording
     * check.
     */
    public void onRecordClick() {

        if (!readyForInput || rejectIfBusy())
            return;

        if (clipRecorder.isRecording()) {

            setNextEnabled(true);
            presenter.onRecordTimeEnd();

        } else
            startRecord();
    }

    public boolean hasClipPending() {
        return clipRecorder.isPaused();
    }

    public boolean canFinishRecord() {
        return clipRecorder.isRecording();
    }

    /**
     * The encoder clip starts before clipRecorder records; stopRecord undoes both in reverse order
     * under the same lock.
     */
    protected void startRecord() {
        synchronized (lock) {
            codecController.startClip();
            clipRecorder.startRecording();
            sendStartRecord();
        }
    }

    public void onRecordReleased() {

        if (!readyForInput || rejectIfBusy())
            return;

        stopRecord();
    }

    /**
     * After pausing and ending, mode 2 drops to 1, so onPause and rejectIfBusy will not stop
     * again.
     */
    private void stopRecord() {
        synchronized (lock) {
            clipRecorder.pauseRecording();
            codecController.endClip();
            sendStopRecord();

            if (getMode() == 2)
                setMode(1);
        }
    }

    @Override
    public void onError(int code, String msg) {
        sendRecordError(msg);
    }

    @Override
    public void onStopping() {
        sendShowLoading();
    }

    @Override
    public void onProgress(final int progress) {
        sendProgress(progress);
    }

    /**
     * Posts message 9 with the clip path, handled by onVideoCompleted, then message 12, which sets
     * canRecord.
     */
    @Override
    public void onComplete(String clipPath) {
        sendClipComplete(clipPath);
        sendEnableNext();
    }

    /**
     * Every result code goes out as message 13, which the handler passes to onCombineFailed.
     */
    @Override
    public void onStitchResult(int retCode) {
        sendCombineFailed(retCode);
    }

    @Override
    public void onClipChanged() {
        sendRecordPaused();
    }

    @Override
    public void onClipsEmpty() {
        sendRecordResumed();
    }

    @Override
    public boolean isRecording() {
        return codecController.isRecording();
    }

    public void refreshNextEnabled() {
        enableInput();
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }

    public boolean hasClip() {
        return codecController.hasClip();
    }

    public int getVideoClipSize() {
        return codecController.getVideoClipSize();
    }

    @Override
    public void onAnimationEnd() {

        sendEnableNext();

    }

    /**
     * isBusyNow returns false, so this never rejects; its effect is stopping a mode-2 recording
     * before the caller continues.
     */
    private boolean rejectIfBusy() {

        if (isBusyNow())
            return true;

        if (getMode() == 2)
            stopRecord();

        return false;
    }

    /**
     * In mode 4, fewer than two clips blocks finishing; otherwise the next button is disabled
     * before the recorder is stopped.
     */
    public void onNextClick() {

        if (rejectIfBusy())
            return;

        if (getMode() == 4 && clipCount < 2)
            return;

        setNextEnabled(false);

        codecController.stop();
    }

    /**
     * Taps less than 1000 ms after the last accepted one are refused, and lastClickTime moves only
     * on acceptance. For example, taps at 5000, 5600 and 6100 ms accept the first and third, since
     * 6100 minus 5000 is 1100.
     */
    public boolean tryNextClick() {

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < UPDATE_VIEW_DELAY_MS) {
            return false;
        } else {
            lastClickTime = currentTime;
        }

        if (rejectIfBusy()) {
            return false;
        }

        return switchCamera();
    }

    private boolean isBusyNow() {
        return false;
    }

    private void setModeIdle() {

        if (isBusyNow())
            return;

        setMode(3);
    }

    /**
     * Returns false so the touch is not consumed and is left to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * Runs on the Looper of the thread that created the controller; codes without a case here fall
     * to default and are ignored.
     */
    @SuppressLint("HandlerLeak")
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            if (mHandler == null || msg == null)
                return;
            switch (msg.what) {
                //展示loading框
                case 7:
                    showLoadingDialog();
                    break;

                //视频编码进度
                case 8:
                    Object progress = msg.obj;
                    break;

                //采集完成的回调
                case 9:
                    // The list comes from sendClipComplete and carries the clip path as its only
                    // element.
                    if (msg.obj != null && msg.obj instanceof ArrayList<?>) {
                        ArrayList<?> resultList = (ArrayList<?>) msg.obj;
                        String clipPath = (String) resultList.get(0);
                        onVideoCompleted(clipPath);
                    }
                    break;

                //采集异常的回调
                case 10:
                    if (msg.obj != null && msg.obj instanceof String) {
                        onRecordError((String) msg.obj);
                    }
                    break;

                case 11:
                    if (msg.obj != null && msg.obj instanceof String) {
                        // arg1 and arg2 carry the best duration and the duration limit for
                        // onClipReady.
                        onClipReady((String) msg.obj,msg.arg1,msg.arg2);
                    }
                    break;

                case 12:
                    onEnableNext();
                    break;

                case 13:
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        int stitchRetCode = (Integer) msg.obj;
                        onCombineFailed(stitchRetCode);
                    }
                    break;

                default:
                    break;

            }
        }
    }

    public void setLastClipNormal() {
        clipRecorder.setLastClipNormal();
    }

    public void setLastClipPending() {
        clipRecorder.setLastClipPending();
    }

    /**
     * clipRecorder is rolled back only when the encoder rollback succeeded, keeping both in step;
     * the next button is updated either way.
     */
    public void onRollbackClick() {

        if (codecController.rollbackClip()) {
            clipRecorder.rollback();
        }

        updateNextEnabled();
    }

    /**
     * Only ever disables next, when there is no clip or the minimum point is not passed; otherwise
     * the button keeps its state.
     */
    protected void updateNextEnabled() {

        if (!codecController.hasClip()) {
            setNextEnabled(false);
        } else if (!clipRecorder.isPassMinPoint()) {
            setNextEnabled(false);
        }


    }

    /**
     * 展示一个loading框
     */
    private void showLoadingDialog(){
        // One non-cancelable dialog is created lazily and reused; failures to show it are ignored.
        try {
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog(activity, R.style.wbvs_loading_dialog);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        } catch (Exception e){
        }
    }

    /**
     * 视频录制完成
     * @param recordedVideo
     */
    public void onVideoCompleted(String recordedVideo){
        // The result is reported before the loading dialog is dropped.
        notifyVideoResult(recordedVideo);
        if(loadingDialog != null){
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 视频合并失败 对应的错误码
     * @param stitchRetCode 错误码
     */
    public void onCombineFailed(int stitchRetCode){
        if(loadingDialog != null){
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if(videoView != null)videoView.onVideoCombinedFailed(stitchRetCode);
    }

    /**
     *
     * @param workedVideo 合成后的视频路径
     */
    public void notifyVideoResult(String workedVideo){
        // An existing file goes to the view with a freshly built record config, which may be null;
        // a missing one is reported as combine failure 1.
        if(fileExists(workedVideo)){
            videoView.onVideoResultPath(workedVideo,createRecordConfig());
        } else {
            Log.e("RecordCM", "workedVideo = "+workedVideo+ " not exist!!");
            videoView.onVideoCombinedFailed(1);
        }
    }

    /**
     * 录制异常
     * @param errorInfo 异常信息
     */
    public void onRecordError(String errorInfo){
        if(loadingDialog != null){
            try {
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception e){
            }
            loadingDialog = null;
        }
        // A retry is offered only when errorInfo contains the fixed marker text checked here, and
        // at most twice. For example, the third such error finds retryCount at 2 and passes the
        // activity and a fixed message to Util.showErrorAndFinish.
        if(errorInfo.contains("初始化音频失败") && retryCount < 2 && canRetryInit()){
            retryCount ++;
            showRetryDialog(activity, errorInfo);
        } else {
            Util.showErrorAndFinish(activity, "无法录音，请在系统设置里修改权限");
        }
    }

    private boolean canRetryInit() {
        String model = Build.MODEL;
        if(model.equals("Coolpad 8675")){
            return true;
        }
        return true;
    }

    /**
     * 提示重试的dialog
     * @param activity 当前activity
     * @param errorInfo 错误信息
     */
    public void showRetryDialog(Activity activity, String errorInfo) {
        // The activity is checked before and after resolving the dialog icon. If the activity is
        // not a FragmentActivity, the cast fails and the catch swallows it like any other error,
        // so no dialog appears. Pressing the button reruns prepareRecording.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //重新开始初始化视频采集
                codecController.prepareRecording();
            }
        };

        try {
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.alertDialogIcon, typedValue, true);
            if (activity == null || activity.isFinishing()) {
                return;
            } else {
                new AlertDialogFragment.Builder((FragmentActivity)activity)
                        .setCancelable(false)
                        .setMessage(errorInfo)
                        .setNeutralButton("重试", dialogClickListener)
                        .setIcon(typedValue.resourceId)
                        .show();
            }
        } catch (Exception e){
        }
    }

    /**
     * The clip is added to the recorder first. If the config limit reaches the global maxDuration,
     * or the best duration equals it, recording stops and that limit becomes clipRecorder's
     * minimum; otherwise it becomes the maximum. With a global 30, a limit of 30 stops recording,
     * while a limit of 15 with best 10 sets the max to 15.
     */
    private void onClipReady(String srcVideoPath, int bestDuration, int maxDuationConfig) {
        if(srcVideoPath == null){
            return;
        }
        setNextBusy();
        codecController.addClip(srcVideoPath);

        if (maxDuationConfig >= RecordConfiguration.getInstance(activity).maxDuration
                || bestDuration == RecordConfiguration.getInstance(activity).maxDuration) {

            codecController.stop();
            clipRecorder.setMinDuration(maxDuationConfig);

        } else {
            clipRecorder.setMaxDuration(maxDuationConfig);
        }
    }

    private void onEnableNext() {
        setNextReady();
    }


    private void setNextReady() {
        canRecord = true;
    }

    private void setNextBusy() {
        canRecord = false;
    }

    /**
     * A null path makes new File throw NullPointerException, which is caught and reported as
     * false.
     */
    public boolean fileExists(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e("RecordCM", filePath + " not exist");
                return false;
            }
        } catch (Exception e) {
            Log.e("RecordCM", "exception");
            return false;
        }
        return true;
    }

    public void sendStartRecord(){
        mHandler.sendEmptyMessage(1);
    }

    public void sendStopRecord(){
        mHandler.sendEmptyMessage(2);
    }

    public void sendRecordPaused(){
        mHandler.sendEmptyMessage(3);
    }

    public void sendRecordResumed(){
        mHandler.sendEmptyMessage(4);
    }

    public void sendShowLoading(){
        mHandler.sendEmptyMessage(7);
    }

    public void sendProgress(final int progress) {
        Message msg = new Message();
        msg.what = 8;
        msg.obj = progress;
        mHandler.sendMessage(msg);
    }

    /**
     * Wraps the path in a list because case 9 reads it from an ArrayList.
     */
    public void sendClipComplete(String clip) {
        Message msg = new Message();
        msg.what = 9;
        ArrayList<String> rets = new ArrayList<String>();
        rets.add(clip);
        msg.obj = rets;
        mHandler.sendMessage(msg);
    }

    public void sendCombineFailed(int result) {
        Message msg = new Message();
        msg.what = 13;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    public void sendRecordError(final String error) {
        Message msg = new Message();
        msg.what = 10;
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    public void sendEnableNext(){
        mHandler.sendEmptyMessage(12);
    }

}
