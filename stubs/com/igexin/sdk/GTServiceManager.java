// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk;

import android.app.Activity;

/** Lets a Getui wake-up activity hand over to the SDK. */
public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    /** Closes the wake-up activity; there is no service to hand over to. */
    public void onActivityCreate(Activity activity) {
        activity.finish();
    }
}
