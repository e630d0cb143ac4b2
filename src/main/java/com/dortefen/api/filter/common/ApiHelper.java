package com.dortefen.api.filter.common;

import android.os.Build;

/**
 * Platform features by API level.
 */
public class ApiHelper {
    /** Camera.getCameraInfo exists (API 9). */
    public static final boolean HAS_CAMERAINFO = Build.VERSION.SDK_INT >= 9;
    /** SurfaceTexture exists (API 11). */
    public static final boolean HAS_SURFACE_TEXTURE = Build.VERSION.SDK_INT >= 11;
}
