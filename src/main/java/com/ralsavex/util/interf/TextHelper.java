package com.ralsavex.util.interf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TextHelper {

    boolean isSameText(String preText, String text);

    /**
     * The first argument is non-null; the second may be null.
     */
    String defaultIfNull(@NonNull String rejectMobile, @Nullable String s);

    boolean isBlank(String inputInfo);
}
