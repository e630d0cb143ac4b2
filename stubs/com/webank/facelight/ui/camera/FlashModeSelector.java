// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.camera;

import com.webank.mbank.wecamera.camera.CameraSettings;
import com.webank.mbank.wecamera.config.Selector;

import java.util.List;

/**
 * Flash off, as a face screen wants no flash. Picks "off" when the camera offers it.
 */
public class FlashModeSelector implements Selector<String> {
    @Override
    public String select(List<String> items, CameraSettings settings) {
        return items != null && items.contains("off") ? "off" : null;
    }
}
