// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.CameraSize;

/**
 * What was chosen when the camera was configured.
 */
public class CameraConfig {
    private final CameraSize previewSize;

    public CameraConfig(CameraSize previewSize) {
        this.previewSize = previewSize;
    }

    /** @return the preview size */
    public CameraSize getPreviewSize() {
        return previewSize;
    }
}
