// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.b.a;

import android.hardware.Camera;

/**
 * A device opened with android.hardware.Camera.
 */
public class a_2 implements com.webank.mbank.wecamera.b.CameraDevice, com.webank.mbank.wecamera.b.DeviceSettings {
    private final int id;
    private final Camera camera;

    public a_2(int id, Camera camera) {
        this.id = id;
        this.camera = camera;
    }

    /** @return the camera id */
    public int nH() {
        return id;
    }

    /** @return the open camera */
    public Camera nJ() {
        return camera;
    }

    @Override
    public int getCameraId() {
        return id;
    }
}
