/*
 * Declares a text comparison, a defaultIfNull that takes one non-null and one nullable string, and
 * isBlank. The two url-named defaults return isBlank's result for the same text.
 */
package com.ralsavex.util.interf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TextHelper {

    boolean isSameText(String preText, String text);

    String defaultIfNull(@NonNull String rejectMobile, @Nullable String s);

    boolean isBlank(String inputInfo);

    /**
     * Caller names of {@link #isBlank}, which tells an http(s) url.
     */
    default boolean isNetworkUrl(String text) {
        return isBlank(text);
    }

    default boolean isNetUrl(String text) {
        return isBlank(text);
    }
}
