// Stand-in for the vivo push SDK (com.vivo.push), not served: called members only.
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;

/** Entry of the vivo push SDK. */
public class PushClient {
    /** State reported when the vivo push service is not on the device. */
    public static final int STATE_UNSUPPORTED = 101;
    static final String SERVICE_PACKAGE = "com.vivo.pushservice";
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /** True when the vivo push service app is installed. */
    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void initialize() {
        initialized = true;
    }

    /**
     * Never set in this stub, so getRegId is always null and bindAlias always fails, unlike vivo's
     * registered id.
     */
    public String getRegId() {
        return regId;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(initialized && isSupport() ? 0 : STATE_UNSUPPORTED);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(regId != null && isSupport() ? 0 : STATE_UNSUPPORTED);
    }
}
