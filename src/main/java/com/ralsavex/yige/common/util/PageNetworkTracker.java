/*
 * Reports the network type each time the app returns to the foreground, detected through activity
 * lifecycle callbacks on BaseActivity instances. The two static tags are the shared state. An
 * empty current tag means no tracked activity is visible, so the next start of a tracked activity
 * sends one report that carries the previous tag. Reports appear only after register has been
 * given a non-null Application.
 */
package com.ralsavex.yige.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.NetState;
import com.ralsavex.yige.common.trace.LegoUtil;

public class PageNetworkTracker {

    /**
     * Tag of the tracked activity started most recently. It is cleared only when that same
     * activity stops, and it is null before the first start.
     */
    private static String currentActivityTag;
    /**
     * Never cleared. During a report it still holds the tag from before the app went to the
     * background, because it is updated after the report.
     */
    private static String lastActivityTag;

    public static void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (activity instanceof BaseActivity) {
                        String activityTag = ((BaseActivity) activity).getTag();
                        // Example: A starts and reports. B then starts over A. A stops with no
                        // effect, since the current tag is B. B stops and clears the tag, and the
                        // next start reports again with B as the last activity.
                        if (TextUtils.isEmpty(currentActivityTag)) {
                            // start from background to foreground
                            reportNetworkState(activityTag);
                        }
                        currentActivityTag = activityTag;
                        lastActivityTag = activityTag;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (activity instanceof BaseActivity) {
                        String activityTag = ((BaseActivity) activity).getTag();
                        if (TextUtils.equals(currentActivityTag, activityTag)) {
                            // from foreground to background
                            currentActivityTag = "";
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    private static void reportNetworkState(String currentActivityTag) {
        // Null, unknown and unlisted states all report "-1", and each other NetState maps to a
        // fixed code string.
        String netState = "-1";
        NetState display = AppUtils.getDisplayProvider().getNetState();
        if (display != null) {
            switch (display) {
                case NET_UNKNOWN:
                    netState = "-1";
                    break;
                case NET_NO:
                    netState = "0";
                    break;
                case NET_2G:
                    netState = "3";
                    break;
                case NET_3G:
                    netState = "4";
                    break;
                case NET_4G:
                    netState = "5";
                    break;
                case NET_WIFI:
                    netState = "2";
                    break;
            }
        }
        // The currentActivity value is the parameter, the newly started tag, which shadows the
        // static field of the same name.
        LegoUtil.traceParams("pageNetwork", "networkStatus", "v0", netState, "currentActivity",
                currentActivityTag, "lastActivity", lastActivityTag);
    }

}
