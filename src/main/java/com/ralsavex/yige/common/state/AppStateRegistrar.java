/*
 * Registers one lifecycle callback object on the Application that forwards created, started,
 * stopped and destroyed events to the AppState counters. Resumed, paused and save-state events are
 * ignored, so AppState only ever sees those four.
 */
package com.ralsavex.yige.common.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Feeds the activity lifecycle of the app into {@link AppState}.
 */
public class AppStateRegistrar {

    /**
     * Register once per process. A second registration would count every activity twice. Because
     * AppState.attach zeroes both counters, it must run before activities are counted, or their
     * counts would be lost.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppState.getInstance().onActivityCreated();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppState.getInstance().onActivityStarted();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppState.getInstance().onActivityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppState.getInstance().onActivityDestroyed();
            }
        });
    }
}
