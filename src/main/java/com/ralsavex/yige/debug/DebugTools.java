/*
 * Registers one activity-lifecycle listener on the application. On every resume it sets a single
 * shared DebugGestureListener as the touch listener of the activity's decor view; all other
 * lifecycle callbacks are empty.
 */
package com.ralsavex.yige.debug;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralsavex.yige.debug.env.DebugGestureListener;

/**
 * Debug-build tools: the swipe gesture that opens the environment switch is put on every
 * activity's window.
 */
public class DebugTools {

    public static void init(Application application) {
        // One instance serves all activities, so any state it keeps carries across them.
        final DebugGestureListener gestureListener = new DebugGestureListener();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            // The listener is set on each resume rather than once at creation, so returning to an
            // activity sets it again over any touch listener set on the decor view in between.
            @Override
            public void onActivityResumed(Activity activity) {
                // The decor view only sees touches that no child view takes.
                activity.getWindow().getDecorView().setOnTouchListener(gestureListener);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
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
