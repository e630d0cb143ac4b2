/*
 * Reports camera errors only by logging the error code at error level; it takes no recovery
 * action.
 */
package com.dortefen.recorder;

import android.hardware.Camera;
import android.util.Log;

public class CameraErrorLogger implements Camera.ErrorCallback {
    @Override
    public void onError(int error, Camera camera) {
        Log.e("CameraErrorCallback", "Got camera error callback. error=" + error);
    }
}
