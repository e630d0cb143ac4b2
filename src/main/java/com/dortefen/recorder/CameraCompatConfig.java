package com.dortefen.recorder;

import android.os.Build;

/**
 * Device quirks of the camera: which vendor parameter switches the camera to video mode.
 */
public class CameraCompatConfig {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final CameraCompatConfig INSTANCE = new CameraCompatConfig();

    public static CameraCompatConfig getInstance() {
        return INSTANCE;
    }

    /** Qualcomm camera drivers take "cam_mode". */
    public boolean useUnderscoreCamMode() {
        // HARDWARE may be null; matching ignores case, so "QCOM" and "qcom8996" both count.
        return Build.HARDWARE != null && Build.HARDWARE.toLowerCase().startsWith("qcom");
    }

    /** No known driver here takes "cam-mode". */
    public boolean useHyphenCamMode() {
        return false;
    }
}
