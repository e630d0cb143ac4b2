// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) in the shrunk package the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.b;

import com.webank.mbank.wecamera.camera.CameraSettings;

/**
 * Settings of an opened camera.
 */
public interface DeviceSettings extends CameraSettings {
}
