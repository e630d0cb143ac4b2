/*
 * Computes scaled sizes that keep the source aspect ratio while matching a target box. Both
 * methods first scale the source to the target width. fitInside then shrinks the result if its
 * height overflows, and fitOutside grows it if the height falls short. Results are truncated to
 * ints.
 */
package com.webank.mbank.wecamera.orientation;

import com.webank.mbank.wecamera.config.feature.CameraSize;

public class AspectRatioUtils {

    /**
     * Scales the source to fit inside the target, keeping the source aspect ratio.
     */
    public static final CameraSize fitInside(CameraSize source, CameraSize target) {
        final int targetWidth = target.width;
        // Example: source 1280x720 into 1000x1000 gives ratio 1.28 and height 562, which fits, so
        // the result is 1000x562.
        final float ratio = source.width / (float) target.width;
        final int scaledHeight = (int) (source.height / ratio);
        if (scaledHeight <= target.height) {
            return new CameraSize(targetWidth, scaledHeight);
        }
        // The height overflowed, so both sides shrink by the overflow factor. For source 720x1280
        // into 1000x1000, the height is 1777 and ratio2 is 1.777, giving 562x1000.
        final float ratio2 = scaledHeight / (float) target.height;
        return new CameraSize((int) (targetWidth / ratio2), target.height);
    }

    /**
     * Scales the source to cover the target, keeping the source aspect ratio.
     */
    public static final CameraSize fitOutside(CameraSize source, CameraSize target) {
        final int targetWidth = target.width;
        final float ratio = source.width / (float) target.width;
        final int scaledHeight = (int) (source.height / ratio);
        // Example: source 720x1280 into 1000x1000 gives height 1777, which already covers the
        // target, so the result is 1000x1777.
        if (scaledHeight >= target.height) {
            return new CameraSize(targetWidth, scaledHeight);
        }
        // The height fell short, so the width grows until the height matches. For source 1280x720
        // into 1000x1000, the height is 562 and ratio2 is 0.562, giving 1779x1000.
        final float ratio2 = scaledHeight / (float) target.height;
        return new CameraSize((int) (targetWidth / ratio2), target.height);
    }
}
