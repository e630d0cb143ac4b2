// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.b.CameraDevice;
import com.webank.mbank.wecamera.b.DeviceSettings;
import com.webank.mbank.wecamera.config.CameraConfig;

/**
 * Camera life-cycle listener; override what is needed.
 */
public abstract class CameraAdapter {

    /** The device was opened. */
    public void cameraOpened(CameraDevice device) {
    }

    /** The device was configured and its preview is about to start. */
    public void cameraConfigured(CameraDevice device, DeviceSettings settings, CameraConfig config) {
    }

    /** The device was closed. */
    public void cameraClosed(CameraDevice device) {
    }
}
