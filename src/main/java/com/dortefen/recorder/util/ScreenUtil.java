package com.dortefen.recorder.util;

import android.content.Context;

/**
 * Screen size of the device.
 */
public class ScreenUtil {
    /** The screen width in pixels. */
    public static int getWidth(Context context) {
        // Width in the current orientation, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
