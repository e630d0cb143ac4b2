package com.ralsavex.wizcamera;

/**
 * Results of {@link CameraView#captureImage()}; override what is needed.
 */
public abstract class CameraListener {

    /**
     * The picture as JPEG bytes.
     */
    public void onPictureTaken(byte[] jpeg) {
    }

    /**
     * Whether the capture gave a picture.
     */
    public void onCaptureResult(boolean result) {
    }

    /**
     * The capture could not be made (no open camera, or the camera failed).
     */
    public void onCaptureError() {
    }
}
