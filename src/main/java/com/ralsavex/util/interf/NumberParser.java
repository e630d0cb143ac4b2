/*
 * Parses text or objects into numbers, with some overloads taking a fallback; the defaults forward
 * unchanged.
 */
package com.ralsavex.util.interf;

public interface NumberParser {
    double parseDoubleOrDefault(String value, double def);

    int parseInt(String intString, int def);

    int intValueOf(Integer value);

    double parseDouble(String v) ;

    int parseInt(String v) ;

    long parseLong(String value, long def);

    int toIntValue(Object obj);

    default int toInt(Integer value) {
        return intValueOf(value);
    }

    /**
     * An argument whose static type is Object selects this overload over parseInt(String), even
     * when it holds a String.
     */
    default int parseInt(Object value) {
        return toIntValue(value);
    }

    default double parseDouble(String value, double def) {
        return parseDoubleOrDefault(value, def);
    }
}
