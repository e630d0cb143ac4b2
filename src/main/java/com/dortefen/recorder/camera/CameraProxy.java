/*
 * Forwards each call to the one android.hardware.Camera it wraps; the only change is that the
 * preview-display setters swallow IOException. CameraHolder builds it from Camera.open and calls
 * release when it switches cameras or closes.
 */
package com.dortefen.recorder.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Wraps an open android.hardware.Camera for the recorder's camera controller.
 */
public class CameraProxy {
    /**
     * Set only once. After release the proxy still holds the object, but the camera underneath is
     * closed and further calls on it throw.
     */
    private final Camera camera;

    public CameraProxy(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public void release() {
        camera.release();
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters params) {
        camera.setParameters(params);
    }

    /** Shows the preview on the holder; a failure is only printed. */
    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The exception is only printed, so the caller cannot tell that no surface was
            // attached before it starts the preview.
            e.printStackTrace();
        }
    }

    /**
     * Does the same as setPreviewDisplay under a second name, including swallowing the failure.
     */
    public void attachPreviewDisplay(SurfaceHolder holder) {
        setPreviewDisplay(holder);
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        camera.setErrorCallback(callback);
    }

    public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
        camera.setZoomChangeListener(listener);
    }

    /**
     * With this callback, frames arrive only while buffers queued through addCallbackBuffer are
     * available. Each buffer serves one frame and has to be queued again afterwards.
     */
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        camera.setPreviewCallbackWithBuffer(callback);
    }

    public void addCallbackBuffer(byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }
}
