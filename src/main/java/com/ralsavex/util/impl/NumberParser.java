/*
 * Converts boxed numbers, strings and objects to primitives, falling back to a default instead of
 * throwing. A null or empty string returns the default without any parse attempt. A parse failure
 * prints its stack trace and also returns the default.
 */
package com.ralsavex.util.impl;

final class NumberParser implements com.ralsavex.util.interf.NumberParser {
    @Override
    public int intValueOf(final Integer integer) {
        // A null Integer gives -1, through toIntOrDefault.
        return toIntOrDefault(integer, -1);
    }

    public int toIntOrDefault(final Integer number, int defaultValue) {
        return (number != null) ? number : defaultValue;
    }

    @Override
    public long parseLong(final String string, long defaultValue) {
        if (string == null || string.length() == 0) {
            return defaultValue;
        }
        try {
            // The default parameter is overwritten only when parsing succeeds, so "12a" leaves it
            // as the caller passed it.
            defaultValue = Long.parseLong(string);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public double parseDouble(final String string) {
        // Delegates with a default of 0, so an empty or unparseable string gives 0.0.
        return parseDoubleOrDefault(string, 0);
    }

    @Override
    public double parseDoubleOrDefault(final String string, double defaultValue) {
        if (string == null || string.length() == 0) {
            return defaultValue;
        }
        try {
            defaultValue = Double.parseDouble(string);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public int parseInt(final String string) {
        // Same rules as the two-argument version with a default of 0; for example, "abc" returns
        // 0.
        if (string == null || string.length() == 0) {
            return 0;
        }
        int num = 0;
        try {
            num = Integer.parseInt(string);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public int parseInt(final String string, int defaultValue) {
        if (string == null || string.length() == 0) {
            return defaultValue;
        }
        try {
            defaultValue = Integer.parseInt(string);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public int toIntValue(final Object object) {
        // Only an Integer instance is read. A Long such as 5L or the string "5" gives 0, and for
        // an Integer the cast simply unboxes it.
        if (object == null || !(object instanceof Integer)) {
            return 0;
        }
        int intValue = 0;
        try {
            intValue = (int) object;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }
}
