package com.dortefen.recorder;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.Toast;

import com.dortefen.recorder.camera.CameraProxy;

import java.util.List;

/**
 * Camera helpers of the recorder: opening, orientation, supported features and preview sizes.
 */
public class Util {

    /** Shows the message and closes the recording screen. */
    public static void showErrorAndFinish(Activity activity, int msgId) {
        showErrorAndFinish(activity, activity.getString(msgId));
    }

    public static void showErrorAndFinish(Activity activity, String msg) {
        // Skipped when already finishing, so a second error shows no second toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    /** The screen rotation in degrees (0, 90, 180, 270). */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The preview rotation that shows the camera upright at this screen rotation. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the sum is reversed; e.g. orientation 270 at 90
            // degrees gives (270+90)%360 = 0, then 0.
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        // Adding 360 keeps the result non-negative; e.g. orientation 90 at 180 degrees gives
        // (90-180+360)%360 = 270.
        return (info.orientation - degrees + 360) % 360;
    }

    public static CameraProxy openCamera(Activity activity, int cameraId)
            throws CameraHardwareException, CameraDisabledException {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null admin asks whether any device admin has disabled the camera.
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        return CameraHolder.getInstance().open(cameraId);
    }

    public static boolean isFocusAreaSupported(Camera.Parameters params) {
        return params.getMaxNumFocusAreas() > 0
                && params.getSupportedFocusModes() != null
                && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }

    public static boolean isAutoExposureLockSupported(Camera.Parameters params) {
        return params.isAutoExposureLockSupported();
    }

    public static boolean isAutoWhiteBalanceLockSupported(Camera.Parameters params) {
        return params.isAutoWhiteBalanceLockSupported();
    }

    /**
     * The range whose upper bound is closest to the wanted fps (in fps * 1000), preferring the
     * widest such range; null when the camera lists none.
     */
    public static int[] getOptimalPreviewFps(List<int[]> ranges, int desiredFps) {
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        int[] best = null;
        for (int[] range : ranges) {
            // The first range is taken as is, so a single listed range is always returned.
            if (best == null) {
                best = range;
                continue;
            }
            int diff = Math.abs(range[1] - desiredFps);
            int bestDiff = Math.abs(best[1] - desiredFps);
            // Ties go to the lower minimum, the wider range; e.g. for 30000, [15000,30000] beats
            // [30000,30000].
            if (diff < bestDiff || (diff == bestDiff && range[0] < best[0])) {
                best = range;
            }
        }
        return best;
    }

    /** The largest landscape preview size whose height is at most the screen width. */
    public static Camera.Size getOptimalPreviewSizeMars(Activity activity, List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Camera sizes are landscape, so height is compared with the portrait screen width; e.g.
        // at 1080 px, 1920x1080 fits and 2560x1440 does not.
        int limit = activity.getResources().getDisplayMetrics().widthPixels;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.height <= limit && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // When no size fits the screen, the first listed size is used rather than null.
        return best != null ? best : sizes.get(0);
    }

    /**
     * The preview size closest in area to the size preferred for video, among those not larger
     * than it; the camera id does not change the choice.
     */
    public static Camera.Size getOptimalPreviewSizeMercury(Activity activity, List<Camera.Size> sizes,
                                                           Camera.Size preferred, int cameraId) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Without a preferred video size the choice falls back to the screen-based rule.
        if (preferred == null) {
            return getOptimalPreviewSizeMars(activity, sizes);
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Both sides must fit inside the preferred size; among those the largest area wins.
            if (size.width <= preferred.width && size.height <= preferred.height
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // When every listed size exceeds it, the preferred size itself is returned.
        return best != null ? best : preferred;
    }
}
