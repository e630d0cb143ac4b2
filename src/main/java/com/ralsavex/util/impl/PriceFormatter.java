/*
 * Formats an amount given as a string of fen into yuan text by inserting a decimal point two
 * digits from the right. Whole amounts are shown without decimals, and null or empty input gives
 * an empty string.
 */
package com.ralsavex.util.impl;

import com.ralsavex.util.interf.StringTransformer;

final class PriceFormatter implements StringTransformer {
    public String fenToYuan(final String strFen) {
        if (isNullOrEmpty(strFen)) {
            return "";
        }
        final int length = strFen.length();
        // Short input is padded to two decimals: "5" gives 0.05, "12" gives 0.12, and "1234" gives
        // 12.34.
        if (length <= 2) {
            return "0." + ((strFen.length() != 2) ? ("0" + strFen) : strFen);
        }
        return strFen.substring(0, length - 2) + "." + strFen.substring(length - 2);
    }

    /**
     * 将分转化为元并格式化
     */
    @Override
    public String transform(final String srcValue) {
        if (isNullOrEmpty(srcValue)) {
            return "";
        }
        if ("0".equals(srcValue)) {
            return srcValue;
        }
        // Whole amounts drop the two zeros instead of showing .00: "1200" gives 12 and "100" gives
        // 1. "1250" goes on to fenToYuan and gives 12.50.
        if (srcValue.endsWith("00")) {
            return srcValue.substring(0, srcValue.length() - 2);
        }
        return fenToYuan(srcValue);
    }

    private boolean isNullOrEmpty(final String str) {
        return str == null || "".equals(str);
    }
}
