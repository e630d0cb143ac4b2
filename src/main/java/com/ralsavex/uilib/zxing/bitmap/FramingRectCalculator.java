/*
 * Strategy that turns a point into the scan framing rectangle.
 */
package com.ralsavex.uilib.zxing.bitmap;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 根据点计算取景框区域
 */
public interface FramingRectCalculator {

    Rect calculateFramingRect(Point point);
}
