/*
 * Receives debug text and throwables; either argument may be null.
 */
package com.dortefen.upload.util;

import androidx.annotation.Nullable;

/**
 * Define external log interface
 */
public interface Logger {
    void logDebug(@Nullable String message);

    void logError(@Nullable Throwable t);
}
