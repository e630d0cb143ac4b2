// Stand-in for the MSA OAID SDK (com.bun.miitmdid, msa_mdid), which is not served. Called members only.
// It answers as a device without OAID support: no vendor identifier service is reachable here.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Entry point of the SDK.
 */
public class MdidSdkHelper {

    /** The device is not in the SDK's list of supported devices. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Tells the listener the identifiers are not supported and returns the matching error code.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
