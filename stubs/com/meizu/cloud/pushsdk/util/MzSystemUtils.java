// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

/** Device checks of the Flyme push SDK. */
public class MzSystemUtils {
    /** True on a Meizu device. */
    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
