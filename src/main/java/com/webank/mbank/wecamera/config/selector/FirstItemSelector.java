/*
 * Picks the first camera size of the given list and returns null for a null or empty list, so the
 * result depends entirely on list order; for a list built by CameraSizes.sortSizes that is the
 * largest area.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.camera.CameraSettings;
import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.config.feature.CameraSize;

import java.util.List;

public class FirstItemSelector implements Selector<CameraSize> {

    @Override
    public CameraSize select(List<CameraSize> data, CameraSettings cameraSettings) {
        return selectFirst(data, cameraSettings);
    }

    /**
     * The cameraSettings argument is not used.
     */
    public CameraSize selectFirst(List<CameraSize> data, CameraSettings cameraSettings) {
        if (data != null && data.size() > 0) {
            return data.get(0);
        }

        return null;
    }
}
