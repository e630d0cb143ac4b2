// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) in the shrunk package the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.b;

/**
 * Which camera API opens devices. Only the android.hardware.Camera one exists.
 */
public class CameraProvider {
    private static final CameraProvider CAMERA1 = new CameraProvider();

    /** @return the android.hardware.Camera provider */
    public static CameraProvider cameraV1() {
        return CAMERA1;
    }
}
