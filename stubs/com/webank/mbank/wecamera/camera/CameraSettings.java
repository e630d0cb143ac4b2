// Stand-in for part of the WeBank WeCamera library (com.webank.mbank.wecamera), which is not served; the first commit holds only some of its files. Called members only.
package com.webank.mbank.wecamera.camera;

/**
 * What selectors may read about the opened camera.
 */
public interface CameraSettings {
    int getCameraId();
}
