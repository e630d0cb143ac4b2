// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) in the shrunk package the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.b.a;

import android.hardware.Camera;

/**
 * Last say on the camera parameters before they are applied.
 */
public interface ParameterHook {
    void adjust(Camera.Parameters parameters, CameraV1 device);
}
