/*
 * Turns a color string into an ARGB int, adding a leading "#" when it is missing and falling back
 * to white on any parse error.
 */
package com.ralsavex.yige.common.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * 安全解析颜色，失败返回白色
     */
    public static int parseColorSafely(String colorStr) {
        int color;
        try {
            String _colorStr = colorStr;
            if (colorStr != null && !colorStr.startsWith("#")) {
                _colorStr = "#" + colorStr;
            }
            color = Color.parseColor(_colorStr);
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.WHITE;
        }
        return color;
    }
}
