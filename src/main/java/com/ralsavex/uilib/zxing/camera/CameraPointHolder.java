/*
 * Holds the point that CameraFramingRect reads; getPoint returns null until a point is stored.
 */
package com.ralsavex.uilib.zxing.camera;

import android.graphics.Point;

import java.util.regex.Pattern;

/**
 * 保存用于计算取景框的点
 */
final class CameraPointHolder {

    private static final String TAG = "a";
    private static final Pattern commaPattern = Pattern.compile(",");
    private Point point;

    /**
     * 获取该点
     */
    Point getPoint() {
        return point;
    }
}
