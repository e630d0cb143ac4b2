// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.camera;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.webank.mbank.wecamera.camera.CameraSettings;
import com.webank.mbank.wecamera.config.Selector;
import com.webank.mbank.wecamera.config.feature.CameraSize;

import java.util.List;

/**
 * Picks the 4:3 preview size closest to 640x480 that is not wider than the screen's long side.
 */
public class PreviewSizeSelector implements Selector<CameraSize> {
    private final int maxWidth;

    public PreviewSizeSelector(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        maxWidth = Math.max(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public CameraSize select(List<CameraSize> items, CameraSettings settings) {
        CameraSize best = null;
        if (items == null) {
            return null;
        }
        for (CameraSize size : items) {
            if (size.width * 3 != size.height * 4 || size.width > maxWidth) {
                continue;
            }
            if (best == null || Math.abs(size.width - 640) < Math.abs(best.width - 640)) {
                best = size;
            }
        }
        return best;
    }
}
