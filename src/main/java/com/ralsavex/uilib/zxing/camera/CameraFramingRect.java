/*
 * Lazily computes the scan framing rectangle from the holder's point and caches it, and exposes a
 * 210dp default frame size.
 */
package com.ralsavex.uilib.zxing.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;

import com.ralsavex.uilib.zxing.bitmap.FramingRectCalculator;
import com.ralsavex.util.impl.AppUtils;

/**
 * 计算并缓存扫码取景框
 */
public final class CameraFramingRect {

    private static final String TAG = "b";

    static final int SDK_INT;
    static {
        int sdkInt;
        try {
            // The legacy SDK string is parsed; if it is not a number, 10000 is used, so version
            // checks treat the device as very new.
            sdkInt = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            sdkInt = 10000;
        }
        SDK_INT = sdkInt;
    }

    /**
     * 根据点计算取景框
     */
    private FramingRectCalculator calculator;

    private Camera camera;
    private CameraPointHolder pointHolder;
    private Rect framingRect;

    /**
     * Returns null until the holder has a point and a camera is set; the first successful result
     * is cached and returned on later calls.
     */
    public Rect getFramingRect() {
        Point point = pointHolder.getPoint();
        if (point == null) {
            return null;
        }
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            framingRect = calculator.calculateFramingRect(point);
        }
        return framingRect;
    }

    /**
     * Converted from dp to pixels once, at class initialization.
     */
    public static final int DEFAULT_FRAMING_SIZE =
            AppUtils.getDisplayHelper().dp2px(210.0F);
}
