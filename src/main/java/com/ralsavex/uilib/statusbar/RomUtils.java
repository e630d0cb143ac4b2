/*
 * Reads Android system properties by reflection to tell which vendor ROM the device runs and to
 * parse its major version. Each version check asks the matching isX method whether the ROM is
 * present, reads a property, pulls a single digit or a suffix out of it and compares it to a
 * minimum. A missing property, a failed reflection call or a parse error all yield false rather
 * than an exception.
 */
package com.ralsavex.uilib.statusbar;

import com.ralsavex.util.impl.AppUtils;

import java.lang.reflect.Method;

/**
 * Desc: 工具类 <br/>
 */
public class RomUtils {

    /**
     * The version name minus its first character is parsed as an integer; for example "X8" parses
     * to 8, which passes, while a name that fails to parse returns false.
     */
    public static boolean isMiui6Plus() {
        String miuiVersionCodeStr = getMiuiVersionName();
        if (!AppUtils.getCommonHelper().isEmpty(miuiVersionCodeStr, true)) {
            int miuiVersionCode;
            try {
                // 去掉首字符后解析版本号
                miuiVersionCode = AppUtils.getNumberParser().parseInt(miuiVersionCodeStr.substring(1));
            } catch (Exception e) {
                return false;
            }
            return miuiVersionCode >= 6;
        } else {
            return false;
        }
    }

    public static String getMiuiVersionName() {
        // The property is read twice, once by isMiui() and once here; an empty string means the
        // ROM was not detected.
        return isMiui() ? getSystemProperty("ro.miui.ui.version.name", "") : "";
    }

    /**
     * The ROM counts as present when the version-name property is non-empty, judged by the
     * helper's isEmpty with its second argument true.
     */
    public static boolean isMiui() {
        String miuiVersionCodeStr = getSystemProperty("ro.miui.ui.version.name", "");
        return !AppUtils.getCommonHelper().isEmpty(miuiVersionCodeStr, true);
    }

    /**
     * Only one character is read: index 9 when the display id contains "os" and index 6 otherwise;
     * a shorter id throws, and the catch returns false.
     */
    public static boolean isFlyme4Plus() {
        String flymeVersionNameStr = getFlymeVersionName();
        if (!AppUtils.getCommonHelper().isEmpty(flymeVersionNameStr, true)) {
            int flymeVersionCode;
            try {
                // 按显示 id 中的固定位置取主版本号
                if (flymeVersionNameStr.toLowerCase().contains("os")) {
                    flymeVersionCode = AppUtils.getNumberParser().parseInt(flymeVersionNameStr.substring(9, 10));
                } else {
                    flymeVersionCode = AppUtils.getNumberParser().parseInt(flymeVersionNameStr.substring(6, 7));
                }
            } catch (Exception e) {
                return false;
            }

            return flymeVersionCode >= 4;
        } else {
            return false;
        }
    }

    public static String getFlymeVersionName() {
        return isFlyme() ? getSystemProperty("ro.build.display.id", "") : "";
    }

    public static boolean isFlyme() {
        // Matching is done on the lower-cased display id, so any mix of upper and lower case is
        // accepted.
        return (getDisplayId().toLowerCase()).contains("flyme");
    }

    private static String getDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    // 反射系统方法，来获取相应属性
    private static String getSystemProperty(String propName, String defaultValue) {
        // Starts at the default, so any reflection failure returns it unchanged.
        String line = defaultValue;

        try {
            Class<?> sysProp = Class.forName("android.os.SystemProperties");
            Method getStr = sysProp.getMethod("get", String.class, String.class);
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            line = (String) getStr.invoke(sysProp, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return line;
    }
}
