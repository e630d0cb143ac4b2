/*
 * Reads the cameratest experiment from ABTestManager; the test counts as on only when its value
 * equals "1", so a missing or any other value means off, and equals on the constant also copes
 * with null.
 */
package com.ralsavex.yige.common.abtest;

import com.ralsavex.base.abtest.ABTestManager;
import com.ralsavex.base.abtest.ABTestSet;

@ABTestSet
public final class CameraAbTest {
    private static final String ABTEST_CAMERA = "cameratest";
    private static final String ABTEST_CAMERA_SOURCE = "1";
    private static String defaultValue = "";

    public static boolean isCameraTestEnabled() {
        final String value = ABTestManager.getInstance().getValue(ABTEST_CAMERA);
        return ABTEST_CAMERA_SOURCE.equals(value);
    }
}
