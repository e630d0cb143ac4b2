/*
 * Keeps at most one open camera for the process behind a singleton built on first use, with the
 * first back-facing and first front-facing ids found by one scan of the devices. Reopening the id
 * already held returns the held proxy, and any other id releases it first. Open and release both
 * lock the instance, so camera and cameraId change together.
 */
package com.dortefen.recorder;

import android.hardware.Camera;

import com.dortefen.recorder.camera.CameraProxy;

/**
 * Holds the one open camera of the process and knows the front and back camera ids.
 */
public class CameraHolder {
    private static CameraHolder instance;
    private final int backCameraId;
    private final int frontCameraId;
    private CameraProxy camera;
    /**
     * Holds -1 whenever no camera is held; release resets it along with camera, so the two fields
     * always agree.
     */
    private int cameraId = -1;

    private CameraHolder() {
        int back = -1;
        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The == -1 checks keep the lowest index of each facing. For example, facings back,
            // back, front give back 0 and front 2. A facing that is absent stays -1.
            if (back == -1 && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                back = i;
            } else if (front == -1 && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i;
            }
        }
        backCameraId = back;
        frontCameraId = front;
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public int getBackCameraId() {
        return backCameraId;
    }

    public int getFrontCameraId() {
        return frontCameraId;
    }

    /** Opens the camera, releasing another one held before. */
    public synchronized CameraProxy open(int id) throws CameraHardwareException {
        if (camera != null && cameraId == id) {
            return camera;
        }
        // Release runs before Camera.open, so after a failure nothing is held: camera is null and
        // cameraId is -1.
        release();
        try {
            camera = new CameraProxy(Camera.open(id));
            cameraId = id;
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
            cameraId = -1;
        }
    }
}
