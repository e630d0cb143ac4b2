// Stand-in for the HeyTap (OPPO) push SDK com.heytap.mcssdk, not served: called members only.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.mcssdk.callback.PushAdapter;

/** Entry of the OPPO push SDK. */
public class PushManager {
    /** Packages of the OPPO/HeyTap push service apps. */
    static final String[] SERVICE_PACKAGES = {"com.coloros.mcs", "com.heytap.mcs"};
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private String appKey;
    private String appSecret;
    private PushAdapter callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** True when one of the OPPO push service apps is installed. */
    public static boolean isSupportPush(Context context) {
        for (String pkg : SERVICE_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /** Registers; the push service answers through the callback. */
    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        // The callback is never called here; the HeyTap SDK reports the result through it.
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.callback = callback;
    }

    /** Asks the push service for the registration id again. */
    public void getRegister() {
        if (context == null) {
            throw new IllegalStateException("register has not been called");
        }
    }

    public void resumePush() {
    }
}
