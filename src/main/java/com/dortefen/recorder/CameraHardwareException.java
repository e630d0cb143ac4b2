package com.dortefen.recorder;

/**
 * The camera could not be opened (in use, or a hardware failure).
 */
public class CameraHardwareException extends Exception {
    /**
     * The cause is the RuntimeException thrown by Camera.open, kept for logging.
     */
    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
