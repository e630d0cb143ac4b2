package com.ralsavex.wizcamera;

/**
 * Camera failures: an exception, or an event with its name and detail.
 */
public interface CameraErrorListener {

    void onCameraError(Exception e);

    /**
     * CameraView sends "open" with a reason when no camera has the wanted facing.
     */
    void onCameraEvent(String event, String detail);
}
