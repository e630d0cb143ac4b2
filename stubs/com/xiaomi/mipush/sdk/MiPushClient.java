// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served: called members only.
// Without the Xiaomi push service no registration reaches a server, so no reg id is ever assigned.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Static entry of the MiPush SDK. */
public abstract class MiPushClient {
    private static String appId;
    private static String regId;

    /** Starts registration with the app's credentials; the stand-in only remembers the app id. */
    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }

    /** Returns the registration id, null until a registration result arrives. */
    public static String getRegId(Context context) {
        return regId;
    }

    /** Turns pushing back on for a category; nothing is paused in the stand-in. */
    public static void resumePush(Context context, String category) {
    }

    /** Binds an alias to this device; requires a registration first. */
    public static void setAlias(Context context, String alias, String category) {
        if (appId == null) {
            throw new IllegalStateException("registerPush has not been called");
        }
    }
}
