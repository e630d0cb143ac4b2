package com.dortefen.lego.util;

import android.net.Uri;

/**
 * String checks used by the log code and its callers.
 */
public class StringUtils {
    /**
     * Printable ASCII stays as it is in a header value.
     */
    private static final String HEADER_SAFE = " !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Character.isWhitespace is false for non-breaking spaces, so text made only of them
            // is not blank.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null becomes "".
     */
    public static String safeString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Makes text fit for an HTTP header: null becomes "", and characters outside printable ASCII
     * are percent-encoded as UTF-8.
     */
    public static String toHeaderValue(String str) {
        // Uri.encode already keeps letters and digits, and HEADER_SAFE adds space and punctuation.
        // Only control and non-ASCII characters get encoded, e.g. "é" becomes "%C3%A9".
        return str == null ? "" : Uri.encode(str, HEADER_SAFE);
    }
}
