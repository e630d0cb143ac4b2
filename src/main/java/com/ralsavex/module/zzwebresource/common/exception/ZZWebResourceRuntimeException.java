/*
 * Unchecked exception for this module's web-resource code. Each constructor passes its arguments
 * straight to the matching RuntimeException constructor, so callers need not declare it.
 */
package com.ralsavex.module.zzwebresource.common.exception;

import android.os.Build;

import androidx.annotation.RequiresApi;

public class ZZWebResourceRuntimeException extends RuntimeException {
    public ZZWebResourceRuntimeException() {
    }

    public ZZWebResourceRuntimeException(String message) {
        super(message);
    }

    public ZZWebResourceRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ZZWebResourceRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * The annotation limits this form to API 24 (N) and up. It lets a subclass turn off
     * suppression or stack-trace capture.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected ZZWebResourceRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
