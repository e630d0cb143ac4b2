// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.camera;

import com.webank.mbank.wecamera.camera.CameraSettings;
import com.webank.mbank.wecamera.config.Selector;

import java.util.List;

/**
 * Continuous video focus. Picks "continuous-video" when the camera offers it.
 */
public class FocusModeSelector implements Selector<String> {
    @Override
    public String select(List<String> items, CameraSettings settings) {
        return items != null && items.contains("continuous-video") ? "continuous-video" : null;
    }
}
