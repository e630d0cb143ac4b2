// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.webank.mbank.wecamera.b.a.CameraV1;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.CameraSize;
import com.webank.mbank.wecamera.config.size.CameraSizes;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.PreviewFrame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera built by {@link WeCameraBuilder}: opens the device with android.hardware.Camera, applies the
 * selected modes and size, and feeds preview frames to the callback.
 */
public class WeCamera {
    private static final String TAG = "WeCamera";
    final WeCameraBuilder config;
    private final List<CameraAdapter> listeners = new CopyOnWriteArrayList<>();
    private CameraV1 device;
    private CameraSize previewSize;
    private boolean started;

    WeCamera(WeCameraBuilder config) {
        this.config = config;
    }

    /** Registers a life-cycle listener. */
    public void registerCameraListener(CameraAdapter listener) {
        listeners.add(listener);
    }

    /** Unregisters a life-cycle listener. */
    public void unregisterCameraListener(CameraAdapter listener) {
        listeners.remove(listener);
    }

    /** @return whether the camera is started */
    public boolean isStarted() {
        return started;
    }

    CameraV1 device() {
        return device;
    }

    CameraSize previewSize() {
        return previewSize;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        int id = findCamera(config.facing);
        if (id < 0) {
            fail(CameraException.NO_CAMERA, "no " + config.facing + " camera", null);
            return;
        }
        Camera camera;
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            fail(CameraException.OPEN_FAILED, "open camera " + id + " failed", e);
            return;
        }
        device = new CameraV1(id, camera);
        for (CameraAdapter l : listeners) {
            l.cameraOpened(device);
        }
        try {
            Camera.Parameters params = camera.getParameters();
            String flash = config.flashMode == null ? null : config.flashMode.select(params.getSupportedFlashModes(), device);
            if (flash != null) params.setFlashMode(flash);
            String focus = config.focusMode == null ? null : config.focusMode.select(params.getSupportedFocusModes(), device);
            if (focus != null) params.setFocusMode(focus);
            List<CameraSize> sizes = CameraSizes.sortSizes(params.getSupportedPreviewSizes());
            previewSize = config.previewSize == null ? null : config.previewSize.select(sizes, device);
            if (previewSize == null) {
                Camera.Size s = params.getPreviewSize();
                previewSize = new CameraSize(s.width, s.height);
            }
            params.setPreviewSize(previewSize.width, previewSize.height);
            if (config.parameterHook != null) {
                config.parameterHook.adjust(params, device);
            }
            camera.setParameters(params);
        } catch (RuntimeException e) {
            fail(CameraException.CONFIG_FAILED, "configure camera failed", e);
            return;
        }
        for (CameraAdapter l : listeners) {
            l.cameraConfigured(device, device, new CameraConfig(previewSize));
        }
        startPreview();
        started = true;
    }

    /** Starts (or restarts) the preview. */
    public void startPreview() {
        if (device == null) {
            return;
        }
        Camera camera = device.getCamera();
        try {
            if (config.view != null) {
                camera.setPreviewDisplay(config.view.getHolder());
            }
            final CameraFacing facing = config.facing;
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    if (config.previewCallback != null) {
                        config.previewCallback.onPreviewFrame(new PreviewFrame(previewSize, data, 0, ImageFormat.NV21, facing));
                    }
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            fail(CameraException.PREVIEW_FAILED, "start preview failed", e);
        }
    }

    /** Stops the preview; the device stays open. */
    public void stopPreview() {
        if (device != null) {
            try {
                device.getCamera().setPreviewCallback(null);
                device.getCamera().stopPreview();
            } catch (RuntimeException e) {
                WeCameraLogger.w(TAG, "stop preview: " + e);
            }
        }
    }

    public synchronized void stop() {
        if (device == null) {
            return;
        }
        stopPreview();
        device.getCamera().release();
        for (CameraAdapter l : listeners) {
            l.cameraClosed(device);
        }
        device = null;
        started = false;
    }

    private void fail(int code, String msg, Throwable cause) {
        WeCameraLogger.e(TAG, cause, msg);
        if (config.errorCallback != null) {
            config.errorCallback.onError(new CameraException(code, msg, cause));
        }
    }

    private static int findCamera(CameraFacing facing) {
        int wanted = facing == CameraFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return -1;
    }
}
