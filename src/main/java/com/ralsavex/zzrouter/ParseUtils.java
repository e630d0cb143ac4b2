/*
 * Converts strings to boxed numbers and booleans, returning null when no value can be read. Each
 * method returns null for null or empty input. On a parse exception it prints the stack trace,
 * logs a ZZRouter warning and returns null. Callers can thus tell a missing or unreadable value
 * from a parsed one.
 */
package com.ralsavex.zzrouter;

import com.dortefen.ralsavex.log.core.ZLog;

public final class ParseUtils {

    public static Integer parseInteger(String val) {
        if (val == null || val.length() == 0) {
            return null;
        }
        try {
            // Out-of-range input such as "3000000000" throws NumberFormatException and ends in
            // null.
            return Integer.parseInt(val);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.warn("[ZZRouter] ParseUtils: " + e);
            return null;
        }
    }

    public static Long getLong(String val) {
        if (val == null || val.length() == 0) {
            return null;
        }
        try {
            return Long.parseLong(val);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.warn("[ZZRouter] ParseUtils: " + e);
            return null;
        }
    }

    public static Boolean parseBoolean(String val) {
        if (val == null || val.length() == 0) {
            return null;
        }
        try {
            // Boolean.parseBoolean does not throw: "true" in any case gives true, and any other
            // text, such as "yes", gives false.
            return Boolean.parseBoolean(val);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.warn("[ZZRouter] ParseUtils: " + e);
            return null;
        }
    }

    public static Float parseFloat(String val) {
        if (val == null || val.length() == 0) {
            return null;
        }
        try {
            float ret = Float.parseFloat(val);
            // Values that parse but are NaN or infinite, such as "NaN" or "1e40", which overflows
            // float, become 0 instead of null.
            return Float.isNaN(ret) || Float.isInfinite(ret) ? 0f : ret;
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.warn("[ZZRouter] ParseUtils: " + e);
            return null;
        }
    }

    public static Double parseDouble(String val) {
        if (val == null || val.length() == 0) {
            return null;
        }
        try {
            double ret = Double.parseDouble(val);
            // Same rule as parseFloat: "Infinity" or "1e400" becomes 0.
            return Double.isNaN(ret) || Double.isInfinite(ret) ? 0 : ret;
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.warn("[ZZRouter] ParseUtils: " + e);
            return null;
        }
    }
}
