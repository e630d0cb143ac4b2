/*
 * Joins five Build fields (board, CPU ABI, device, build ID, product) with hyphens into one
 * identifying string.
 */
package com.ralsavex.yige.common.util;

import android.os.Build;

public class DeviceFingerprint {
    public static String getDeviceFingerprint() {
        return Build.BOARD
                + "-" + Build.CPU_ABI
                + "-" + Build.DEVICE
                + "-" + Build.ID
                + "-" + Build.PRODUCT;
    }
}
