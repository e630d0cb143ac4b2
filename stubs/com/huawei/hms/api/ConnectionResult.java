// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.api;

/** The outcome of a failed connection attempt. */
public final class ConnectionResult {
    /** HMS Core (the Huawei mobile services app) is not installed. */
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
