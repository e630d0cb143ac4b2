// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) in the shrunk package the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.b.a;

import android.hardware.Camera;

import com.webank.mbank.wecamera.b.CameraDevice;
import com.webank.mbank.wecamera.b.DeviceSettings;

/**
 * A device opened with android.hardware.Camera.
 */
public class CameraV1 implements CameraDevice, DeviceSettings {
    private final int id;
    private final Camera camera;

    public CameraV1(int id, Camera camera) {
        this.id = id;
        this.camera = camera;
    }

    /** @return the open camera */
    public Camera getCamera() {
        return camera;
    }

    @Override
    public int getCameraId() {
        return id;
    }
}
