package com.ralsavex.im.module;

import com.ralsavex.im.sdk.SdkContext;

/**
 * Network name for the session's login events (SessionImpl names this class without an import).
 */
class NetworkUtil {

    /**
     * The active network of the SDK's context, e.g. "WIFI"; "NONE" without one.
     */
    static String currentNetStateName() {
        // Fully qualified because this class has the same simple name.
        return com.dortefen.lego.util.NetworkUtil.getNetworkName(SdkContext.getAppContext());
    }
}
