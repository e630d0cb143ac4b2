/*
 * Reads the current screen rotation, converts Surface rotation constants to degrees, and combines
 * the screen rotation with a camera's sensor orientation into the rotation to apply. The front
 * camera gets a mirrored formula.
 */
package com.webank.mbank.wecamera.orientation;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.webank.mbank.wecamera.config.feature.CameraFacing;

/**
 * Query current rotation status.
 */
public class OrientationUtils {

    public static int getCameraOrientation(
            CameraFacing cameraFacing, int rotationDegress, int cameraOrientation) {

        // Front camera: add the two angles, then negate modulo 360 to undo the mirroring. For
        // example, sensor 270 with screen 0 gives 270, then 90.
        if (cameraFacing == CameraFacing.FRONT) {
            final int displayOrientation = (cameraOrientation + rotationDegress) % 360;
            return (360 - displayOrientation) % 360;
        } else {
            // Back camera: subtract the screen rotation, adding 360 first so the result stays
            // non-negative for inputs in 0 to 359. For example, sensor 90 with screen 270 gives
            // 180.
            return (cameraOrientation - rotationDegress + 360) % 360;
        }
    }

    public static int getScreenRotation(Context context) {
        // getOrientation returns one of the Surface.ROTATION_ constants, which rotationToDegrees
        // then maps to degrees.
        int uiRotation = getDefaultDisplay(context).getOrientation();
        return rotationToDegrees(uiRotation);
    }

    private static Display getDefaultDisplay(Context activity) {
        final WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    public static int rotationToDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // Any value that is not a known constant falls back to 0 degrees.
            default:
                return 0;
        }
    }
}
