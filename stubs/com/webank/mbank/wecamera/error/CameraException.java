// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.error;

/**
 * A camera failure: 1 open failed, 3 configuration failed, 11 preview failed, 21 no camera.
 */
public class CameraException extends RuntimeException {
    public static final int OPEN_FAILED = 1;
    public static final int CONFIG_FAILED = 3;
    public static final int PREVIEW_FAILED = 11;
    public static final int NO_CAMERA = 21;

    private final int code;

    public CameraException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int code() {
        return code;
    }

    public String message() {
        return getMessage();
    }
}
