// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk;

import android.content.Context;

/** Static entry of the Flyme push SDK; without Meizu's push service no push id is assigned. */
public class PushManager {
    private static String pushId;

    public static String getPushId(Context context) {
        return pushId;
    }

    /**
     * Empty here; the SDK sends a registration request.
     */
    public static void register(Context context, String appId, String appKey) {
    }

    public static void checkSubScribeAlias(Context context, String appId, String appKey, String pushId) {
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int type, boolean on) {
    }
}
