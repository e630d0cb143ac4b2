/*
 * Opens an Android camera on a background thread, sets its preview size, frame rate, orientation
 * and flash, and runs the preview on a SurfaceView while counting frames during recording.
 * startCamera starts a CameraOpenThread, which opens the device and then waits on surfaceReady
 * until surfaceCreated signals a surface. It then applies parameters, starts the preview and posts
 * numbered messages to CameraMessageHandler, which finishes the work on the handler's thread.
 * pauseCamera cancels and joins that thread before it stops the preview, releases the device and
 * drops queued messages. switchCamera runs the same open-and-preview sequence synchronously for
 * the other lens, and the RecordConfig in state receives the camera id, facing, orientation and
 * sizes.
 */
package com.dortefen.recorder.controller;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dortefen.recorder.CameraDisabledException;
import com.dortefen.recorder.CameraErrorLogger;
import com.dortefen.recorder.CameraHardwareException;
import com.dortefen.recorder.CameraHolder;
import com.dortefen.recorder.CameraParamsHelper;
import com.dortefen.recorder.RecordConfig;
import com.dortefen.recorder.Util;
import com.dortefen.recorder.camera.CameraProxy;
import com.dortefen.recorder.util.ScreenUtil;
import com.dortefen.recorder.util.StringUtils;
import com.dortefen.video.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频图像采集控制器
 *
 */
public abstract class BaseCameraController implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "ControllerCameraModule";
    private static final String RECORDING_HINT = "recording-hint";

    /**
     * 闪光灯开启值
     */
    private static final String FLASH_MODE_TORCH = "torch";
    /**
     * 闪光灯关闭值
     */
    private static final String FLASH_MODE_OFF = "off";
    /**
     * Screen rotation from the last orientation update, plus the preview orientation for that
     * rotation and for rotation 0; message 4 recomputes them only when the rotation has changed.
     */
    private int displayOrientation;
    private int displayRotation;
    private int defaultOrientation;

    /**
     * 摄像头启动参数
     */
    protected RecordConfig state = new RecordConfig();

    /**
     * Capabilities that loadCameraParameters reads each time a camera is opened; cameraParams
     * below is the working copy that is edited and pushed to the device.
     */
    private Camera.Parameters supportedParams;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private boolean autoExposureLockSupported;
    private boolean autoWhiteBalanceLockSupported;
    private boolean continuousFocusSupported;
    /**
     * Null until a camera has been opened; while null, setTorch, setPreviewFrameRate,
     * setOptimalPreviewSize and updateSurfaceLayout return without changing anything.
     */
    private Camera.Parameters cameraParams;
    private static final int PREVIEW_STOPPED = 0;
    private static final int IDLE = 1;
    /**
     * PREVIEW_STOPPED tells stopPreview to skip the device call; any other value means a preview
     * may be running and must be stopped before it is restarted.
     */
    private int previewState = PREVIEW_STOPPED;
    /**
     * Set by messages 9 and 10; nothing in this class clears them, so after either one startCamera
     * returns at once.
     */
    private boolean cameraError;
    private boolean cameraDisabled;

    /**
     * 是否开启预览
     */
    private boolean previewRunning;
    private boolean surfaceAvailable;
    /**
     * 是否暂停采集
     */
    private boolean mPaused;
    /**
     * 预览界面
     */
    protected SurfaceView surfaceView;
    /**
     * 预览界面surface
     */
    protected volatile SurfaceHolder surfaceHolder = null;
    /**
     * 摄像头打开线程
     */
    CameraOpenThread cameraThread;
    /**
     * Closed while no surface exists; the open thread blocks on it after opening the camera, so
     * its preview is never started before surfaceCreated.
     */
    ConditionVariable surfaceReady = new ConditionVariable();
    /**
     * Upper bound of the fps range chosen in setOptimalPreviewSize, in the Camera API's
     * fps-times-1000 units.
     */
    private int previewFps = 30;
    private int pendingValue;
    /**
     * Torch state that restoreFlash applies again after an open; it is true only after setTorch
     * has actually switched the torch on.
     */
    private boolean torchEnabled;
    private int frameCount;
    /**
     * Stays -1 until the first startCamera picks a lens; after that it is kept, so a resume
     * reopens whichever lens was last used or switched to.
     */
    private int cameraId = -1;
    protected boolean frontCamera;
    protected CameraProxy camera;
    public final int cameraType;
    protected Activity activity;

    /**
     * Created on the thread that constructs the controller, so results posted by the open thread
     * are handled on that thread's looper.
     */
    private final Handler mHandler = new CameraMessageHandler();

    private class CameraMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 begins the preview, 3 lets the screen turn off, 5 switches lens, 8
            // finishes a successful open, 9 and 10 report a failed or disabled open and close the
            // activity, and 4 checks the display rotation again.
            switch (msg.what) {
                case 1: {
                    beginPreview();
                    break;
                }

                case 3: {
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                }
                case 5: {
                    switchCamera();
                    break;
                }
                // The open thread has started the preview: mark it idle, apply a remembered torch
                // again and size the SurfaceView to the chosen preview size; before Honeycomb the
                // preview display is also attached again here.
                case 8:
                    cameraThread = null;
                    setPreviewState(IDLE);
                    restoreFlash();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && camera != null
                            && surfaceHolder != null) {
                        camera.attachPreviewDisplay(surfaceHolder);
                    }
                    updateSurfaceLayout(getActivity());
                    break;
                case 9:
                    cameraThread = null;
                    cameraError = true;
                    Util.showErrorAndFinish(getActivity(),
                            R.string.wbvs_cannot_connect_camera);
                    Log.e(TAG, "Open Camera failed9");
                    break;
                case 10:
                    cameraThread = null;
                    cameraDisabled = true;
                    Log.e(TAG, "Camera Disabled9");
                    Util.showErrorAndFinish(getActivity(), R.string.wbvs_camera_disabled);
                    break;
                // Posted after a successful open, so a rotation that happened while the camera was
                // opening still refreshes the stored orientation values.
                case 4:
                    if (Util.getDisplayRotation(getActivity()) != displayRotation) {
                        updateDisplayOrientation();
                    }
            }
        }
    }


    protected long lastFrameTime = 0;
    protected long lastSwitchTime = 0;

    protected abstract Activity getActivity();

    protected abstract boolean isRecording();

    protected ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * 设置当前是否使用前置摄像头
     *
     * @param id 为1时使用前置摄像头
     */
    public void setFrontCamera(int id) {
        // Read only by startCamera while cameraId is still -1, so it takes effect only before the
        // first start.
        frontCamera = id == 1;
    }

    public BaseCameraController(int cameraType) {
        this.cameraType = cameraType;
        activity = getActivity();
    }

    // -1 if unspecified
    // otherwise 'int flags' in bit-wise notation
    private void applyParameters(int flags) {
        // Flags of -1 have every bit set, so both helpers run (for example -1 & FLAG_PREVIEW_SIZE
        // is 2, which is non-zero); flags of 0 skip both and only push the current cameraParams,
        // as setTorch does.
        if ((flags & FLAG_RECORD_HINT) != 0) {
            setPreviewFrameRate();
        }
        if ((flags & FLAG_PREVIEW_SIZE) != 0) {
            setOptimalPreviewSize();
        }
        if (camera != null) {
            camera.setParameters(cameraParams);
        }
    }

    /**
     * switch used to specify which aspects of "this.cameraParams"
     * should be applied to camera immediately.
     */
    private static final int FLAG_RECORD_HINT = 1 << 0;
    private static final int FLAG_PREVIEW_SIZE = 1 << 1;

    public boolean isFrontCamera() {
        // Reports the facing of the camera id actually chosen, which differs from frontCamera when
        // a front lens was requested but none exists.
        return state.flag;
    }




    public void onResume() {
        startCamera();
    }

    private final CameraErrorLogger errorCallback = new CameraErrorLogger();

    public void pauseCamera() {
        // Stopping the open thread first ensures it cannot open or start the camera after the
        // release below.
        mPaused = true;
        stopCameraThread();
        // Autofocus is cancelled only while the preview is marked as running.
        if (camera != null && previewState != PREVIEW_STOPPED) {
            camera.cancelAutoFocus();
        }

        stopPreview();
        releaseCameraDevice();
        onCameraPaused();

        // Drops queued messages so that a pending preview start, lens switch or open result does
        // not act on the released camera, including a failure posted when the cancel interrupted
        // the open thread.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(4);
        mHandler.removeMessages(5);
        mHandler.removeMessages(6);
        mHandler.removeMessages(7);
        mHandler.removeMessages(8);
        mHandler.removeMessages(9);
        mHandler.removeMessages(10);
    }

    public void onPause() {
        pauseCamera();
    }

    /**
     * 快速对焦
     */
    public void startAutoFocus() {
        // Focus is triggered only when the focus mode last chosen by CameraParamsHelper is plain
        // auto.
        if (StringUtils.isBlank(CameraParamsHelper.currentFocusMode))
            return;

        if (!CameraParamsHelper.currentFocusMode
                .equals(Camera.Parameters.FOCUS_MODE_AUTO))
            return;

        if (camera != null) {
            // The callback cancels autofocus again once the single pass completes, whether it
            // succeeded or not.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    camera.cancelAutoFocus();
                }
            });
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This releases the open thread waiting on surfaceReady. surfaceDestroyed closes the
        // condition again, so later opens wait for the next surface.
        surfaceAvailable = true;
        surfaceReady.open();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.v(TAG, "surfaceChanged:" + holder + " width=" + width + ". height=" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v(TAG, "surfaceDestroyed: " + holder);
        // Stopping first keeps the camera from drawing into a surface that is being destroyed.
        stopPreview();
        surfaceAvailable = false;
        surfaceReady.close();
    }

    private void onCameraPaused() {
    }

    private void onCameraStarted() {
    }

    protected void onPreviewConfigured() {
    }

    protected void onCameraOpened() {
    }

    protected void onCameraReleased() {
    }

    protected VideoRecordConfig createRecordConfig() {
        return null;
    }

    public void startCamera() {
        // Clearing mPaused allows switchCamera again.
        mPaused = false;
        if (cameraError || cameraDisabled) {
            return;
        }

        // Set front camera
        if (cameraId < 0) {
            if (frontCamera == true) {

                cameraId = CameraHolder.getInstance().getFrontCameraId();
                // A front lens was requested but the device has none, so the code falls back to
                // the back lens and clears frontCamera.
                if (cameraId < 0) {
                    cameraId = CameraHolder.getInstance()
                            .getBackCameraId();
                    frontCamera = false;
                }
            } else {
                cameraId = CameraHolder.getInstance()
                        .getBackCameraId();
            }
        }
        // The chosen id and its facing are stored in state.videoHeight and state.flag.
        state.videoHeight = cameraId;
        state.flag = (cameraId == CameraHolder
                .getInstance().getFrontCameraId());
        //摄像头打开线程
        cameraThread = new CameraOpenThread();
        cameraThread.start();
        onCameraStarted();
        // Message 8 calls restoreFlash again once the open thread has set up the camera.
        restoreFlash();
    }

    public void restoreFlash() {
        if (torchEnabled)
            setTorch(torchEnabled);
    }

    public boolean setTorch(boolean enable) {
        // Cleared first so that every early return leaves the torch recorded as off; it takes the
        // value of enable only after the mode was applied. Example: setTorch(true) on a camera
        // without torch mode returns false and leaves torchEnabled false.
        torchEnabled = false;
        if (cameraParams == null) return false;
        List<String> supportedFlash = cameraParams.getSupportedFlashModes();
        if (supportedFlash == null || supportedFlash.size() == 0)
            return false;
        // Turning on needs the torch mode, and turning off needs the off mode, in the supported
        // list; otherwise nothing is changed.
        if (enable && supportedFlash.contains(FLASH_MODE_TORCH)) {
            cameraParams.setFlashMode(FLASH_MODE_TORCH);
        } else if (!enable && supportedFlash.contains(FLASH_MODE_OFF)) {
            cameraParams.setFlashMode(FLASH_MODE_OFF);
        } else {
            return false;
        }

        // Flag 0 pushes only the edited flash mode, without recomputing the frame rate or preview
        // size.
        applyParameters(0);
        torchEnabled = enable;
        return true;
    }

    private void stopCameraThread() {
        try {
            if (cameraThread != null) {
                cameraThread.cancel();
                // A thread still waiting for the surface is let through so it can see the cancel.
                surfaceReady.open();
                cameraThread.join();
                cameraThread = null;
                // When no surface exists the condition is closed again, so the next open thread
                // still waits for one.
                if (!surfaceAvailable) {
                    surfaceReady.close();
                }
                setPreviewState(IDLE);
            }
        } catch (InterruptedException ex) {
            // ignore
        }
    }

    private void loadCameraParameters() {
        supportedParams = camera.getParameters();
        if (supportedParams != null) {
            focusAreaSupported = Util.isFocusAreaSupported(supportedParams);
            meteringAreaSupported = Util.isMeteringAreaSupported(supportedParams);
            autoExposureLockSupported = Util.isAutoExposureLockSupported(supportedParams);
            autoWhiteBalanceLockSupported = Util.isAutoWhiteBalanceLockSupported(supportedParams);
            // Keeps the previous value when the driver lists no focus modes.
            if (supportedParams.getSupportedFocusModes() != null) {
                continuousFocusSupported = supportedParams.getSupportedFocusModes()
                        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
    }


    public boolean switchCamera() {

        // Refused while paused, so no camera is opened between pauseCamera and the next
        // startCamera.
        if (mPaused) return false;
        stopCameraThread();
        // A failure posted by the cancelled open thread does not apply to this switch.
        mHandler.removeMessages(9);

        int id = -1;
        // Any current id other than the back lens, the front lens included, switches to the back
        // lens; if no front lens exists, id stays -1 and the switch is refused without releasing
        // the current camera.
        if (cameraId == CameraHolder
                .getInstance().getBackCameraId()) {
            id = CameraHolder.getInstance()
                    .getFrontCameraId();
        } else {
            id = CameraHolder.getInstance()
                    .getBackCameraId();
        }
        if (id == -1) // can't find any camera
            return false;
        cameraId = id;
        state.flag = (cameraId == CameraHolder
                .getInstance().getFrontCameraId());
        state.videoHeight = cameraId;
        Log.v(TAG, "Start to switch camera. id=" + cameraId);
        releaseCameraDevice();

        try {
            // Unlike in startCamera, the device is opened synchronously on the calling thread.
            camera = Util.openCamera(getActivity(), cameraId);
            onCameraOpened();
            cameraParams = camera.getParameters();
        } catch (CameraHardwareException e) {
            // Failures go out as the same messages the open thread uses, which close the activity.
            mHandler.sendEmptyMessage(9);
            return false;
        } catch (CameraDisabledException e) {
            mHandler.sendEmptyMessage(10);
            return false;
        } catch (Exception ex) {
            mHandler.sendEmptyMessage(9);
            return false;
        }

        loadCameraParameters();

        // This path does not wait on surfaceReady; startPreview attaches the holder only when it
        // is non-null.
        beginPreview();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mHandler.sendEmptyMessage(6);
        }
        return true;
    }

    private void beginPreview() {
        startPreview();
        setPreviewState(IDLE);
    }

    private void startPreview() {
        Log.d(TAG, "startPreview");

        if (camera == null) {
            return;
        }

        camera.setErrorCallback(errorCallback);

        // A running preview is stopped before the preview size and orientation are changed.
        if (previewState != PREVIEW_STOPPED)
            stopPreview();

        updateDisplayOrientation();

        // -1 runs both the frame-rate and preview-size helpers before the parameters are pushed.
        applyParameters(-1);
        camera.setDisplayOrientation(displayOrientation);

        if (surfaceHolder != null)
            camera.setPreviewDisplay(surfaceHolder);
        // cameraType 0 gets frames through a single reusable callback buffer sized from the
        // preview size.
        if (cameraType == 0) {
            camera.setPreviewCallbackWithBuffer(this);
            Camera.Parameters parameters = cameraParams;

            if (parameters == null) {
                return;
            }

            Camera.Size preSize = parameters.getPreviewSize();
            try {
                // 1.5 bytes per pixel, the size of a 12-bit YUV frame such as the default NV21.
                // Example: 1280x720 gives 1280*720*3/2 = 1,382,400 bytes.
                int bufferSize = (preSize.width * preSize.height * 3) / 2;
                camera.addCallbackBuffer(new byte[bufferSize]);
            } catch (Exception e) {
                // If the buffer cannot be allocated the method returns before startPreview, so no
                // preview runs.
                return;
            } catch (OutOfMemoryError e) {
                return;
            }
        }

        camera.startPreview();
        // Autofocus is requested only for the back lens.
        if (cameraId == CameraHolder.getInstance().getBackCameraId()) {
            startAutoFocus();
        }
        previewRunning = true;
    }

    /**
     * stop preview and mark the preview state as stopped.
     */
    private void stopPreview() {

        // The device call happens only when a preview was marked as started; the state and
        // previewRunning are reset either way.
        if (camera != null && previewState != PREVIEW_STOPPED) {
            Log.v(TAG, "stopPreview");
            camera.stopPreview();
        }

        setPreviewState(PREVIEW_STOPPED);

        previewRunning = false;
    }

    private void releaseCameraDevice() {
        if (camera != null) {

            // Callbacks are detached before CameraHolder releases the device.
            camera.setPreviewCallbackWithBuffer(null);
            camera.setZoomChangeListener(null);
            camera.setErrorCallback(null);

            CameraHolder.getInstance().release();
            camera = null;
            setPreviewState(PREVIEW_STOPPED);
            onCameraReleased();
        }
    }

    private void updateDisplayOrientation() {

        // Derived from the current screen rotation and the lens; defaultOrientation is the value
        // for rotation 0.
        displayRotation = Util.getDisplayRotation(getActivity());
        displayOrientation = Util.getDisplayOrientation(displayRotation,
                cameraId);
        defaultOrientation = Util.getDisplayOrientation(0,
                cameraId);
        // The back lens stores the display orientation and the front lens adds 180 degrees.
        // Example: a front lens with displayOrientation 270 stores (270+180)%360 = 90.
        state.videoWidth = (cameraId == CameraHolder.getInstance().getBackCameraId()) ? displayOrientation : (displayOrientation + 180) % 360;
        onPreviewConfigured();
    }

    private class CameraOpenThread extends Thread {
        /**
         * Volatile because cancel is called from another thread and run checks the flag between
         * steps.
         */
        private volatile boolean cancelRequested;

        public void cancel() {
            cancelRequested = true;
            // The interrupt makes the 500 ms sleep throw, which lands in the generic catch and
            // posts message 9; callers remove message 9 after stopping the thread.
            interrupt();
        }

        @Override
        public void run() {
            try {
                if (cancelRequested)
                    return;

                camera = Util.openCamera(getActivity(), cameraId);
                if (cancelRequested)
                    return;
                if (cameraType == 0) {
                    Thread.sleep(500);
                }
                onCameraOpened();

                if (cancelRequested)
                    return;

                cameraParams = camera.getParameters();

                // we assume "Preview" surface has now become present.
                surfaceReady.block();

                loadCameraParameters();

                // Catches a cancel made while blocked: stopCameraThread opens surfaceReady only so
                // this thread can reach this check.
                if (cancelRequested)
                    return;

                // Parameters are applied here and again inside startPreview.
                applyParameters(-1);
                mHandler.sendEmptyMessage(7);
                if (cancelRequested)
                    return;
                // startPreview runs on this background thread; message 8 then finishes setup on
                // the handler's thread, and message 4 checks the rotation.
                startPreview();
                mHandler.sendEmptyMessage(8);
                mHandler.sendEmptyMessage(4);
            } catch (CameraHardwareException e) {
                Log.i(TAG, "CameraHardwareException:" + e);
                mHandler.sendEmptyMessage(9);
            } catch (CameraDisabledException e) {
                Log.i(TAG, "CameraDisabledException:" + e);
                mHandler.sendEmptyMessage(10);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                mHandler.sendEmptyMessage(9);
            }
        }
    }

    private void setPreviewFrameRate() {
        if (cameraParams == null) {
            return;
        }

        List<Integer> frameRates = cameraParams.getSupportedPreviewFrameRates();

        if (frameRates != null) {
            Integer max = Collections.max(frameRates);

            //采用最高的帧数
            cameraParams.setPreviewFrameRate(max);
        }
        cameraParams.set(RECORDING_HINT, "false");

        if ("true".equals(cameraParams.get("video-stabilization-supported"))) {
            cameraParams.set("video-stabilization", "false");
        }
    }

    private void setOptimalPreviewSize() {
        if (cameraParams == null) {
            return;
        }

        List<int[]> frameRates = null;

        // If the driver throws here, frameRates stays null and is passed on as it is.
        try {
            frameRates = cameraParams.getSupportedPreviewFpsRange();
        } catch (Exception ex) {

        }

        // Camera fps ranges are scaled by 1000, so 20000 asks for a range near 20 fps.
        int desiredFps = 20000;

        int[] range = Util.getOptimalPreviewFps(frameRates, desiredFps);

        if (range != null) {
            // The range maximum becomes previewFps. Example: a chosen range {15000, 30000} gives
            // previewFps 30000.
            previewFps = range[1];
            cameraParams.setPreviewFpsRange(range[0], range[1]);
        }

        List<Camera.Size> supportedPreviewSizes = cameraParams.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;

        // cameraType 0 and 1 use different size pickers; type 1 also considers the driver's
        // preferred video size and the lens id.
        if (cameraType == 0) {
            optimalSize = Util.getOptimalPreviewSizeMars(getActivity(),
                    supportedPreviewSizes);
        } else if (cameraType == 1) {
            optimalSize = Util.getOptimalPreviewSizeMercury(getActivity(),
                    supportedPreviewSizes, cameraParams.getPreferredPreviewSizeForVideo(), cameraId);
        }

        Camera.Size original = cameraParams.getPreviewSize();
        // The size is written only when one was found and it differs from the current size.
        if (optimalSize != null && !original.equals(optimalSize)) {
            Log.d("fucktest", "Preference optimalSize.width=" + optimalSize.width
                    + " optimalSize.height=" + optimalSize.height);
            cameraParams.setPreviewSize(optimalSize.width, optimalSize.height);
        }


        // Failures in the size bookkeeping or in the helper calls are logged, and the parameters
        // are still pushed below.
        try {
            //绑定摄像头参数
            state.previewWidth = optimalSize.width;
            state.previewHeight = optimalSize.height;
            onPreviewConfigured();
            CameraParamsHelper.setFocusMode(cameraParams);
            CameraParamsHelper.setWhiteBalance(cameraParams);
            CameraParamsHelper.setVideoStabilization(cameraParams);
            CameraParamsHelper.setCameraMode(cameraParams, true);
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }

        camera.setParameters(cameraParams);
        // Reading back after the push leaves cameraParams with the values as the driver reports
        // them.
        cameraParams = camera.getParameters();

    }

    private void setPreviewState(int previewState) {
        // Only the value is stored; the IDLE case takes no further action.
        this.previewState = previewState;
        if (previewState != PREVIEW_STOPPED)
            switch (previewState) {
                case IDLE:
                    break;
            }
    }

    public void updateSurfaceLayout(Context context) {

        Camera.Parameters parameters = cameraParams;

        if (parameters == null) {
            return;
        }

        Camera.Size size = parameters.getPreviewSize();

        if (size != null) {
            // Fills the screen width and keeps the preview aspect with width and height swapped.
            // Example: screen width 1080 and preview 1280x720 give 1080*1280/720 = 1920.
            int height = ScreenUtil.getWidth(context) * size.width / size.height;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.getWidth(context), height);
            surfaceView.setLayoutParams(params);
            surfaceView.invalidate();

            //设置窗口大小
            state.bitRate = surfaceView.getWidth();
            state.frameRate = surfaceView.getHeight();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (camera != null) {
            // Queuing the buffer again lets the camera fill it with the next frame, because with
            // buffered callbacks a frame is dropped when no buffer is queued.
            camera.addCallbackBuffer(data);
        }

        // frameCount grows only while the subclass reports that it is recording.
        if (isRecording()) {
            frameCount++;
        }
    }
}
