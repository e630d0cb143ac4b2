// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.b;

/**
 * Which camera API opens devices. Only the android.hardware.Camera one exists.
 */
public class c_2 {
    private static final c_2 CAMERA1 = new c_2();

    /** @return the android.hardware.Camera provider */
    public static c_2 nF() {
        return CAMERA1;
    }
}
