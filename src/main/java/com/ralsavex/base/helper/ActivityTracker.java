/*
 * Keeps a reference to whichever BaseActivity is currently started, by listening to the
 * application's activity lifecycle. A single shared instance owns one callbacks object. init or
 * setApplication registers it; onActivityStarted then sets the current activity, and
 * onActivityStopped clears it if it is still the same one. Activities that are not BaseActivity
 * subclasses never change the reference.
 */
package com.ralsavex.base.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.baselib.core.ModuleConfig;

/**
 * 记录当前处于前台的BaseActivity
 */

public class ActivityTracker {

    private BaseActivity currentActivity;
    /**
     * Created once per tracker so that the exact object registered can later be unregistered; a
     * fresh callbacks object would not match the registered one.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = createLifecycleCallbacks();
    private Application application;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static ActivityTracker instance = new ActivityTracker();
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 设置Application，同时注册Activity生命周期监听
     */
    public void setApplication(Application application) {
        // Unregisters only when both the old and the new application are non-null, so passing null
        // drops the application reference but leaves the old registration active.
        if (this.application != null && application != null) {
            // 取消原先的监听，注册新的监听
            this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        this.application = application;
        if (application != null) {
            this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 创建Activity生命周期监听，用于获取当前栈顶Activity
     */
    @NonNull
    private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof BaseActivity) {
                    currentActivity = (BaseActivity) activity;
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
                // Compares by identity, so a stop of an older activity that arrives after a newer
                // one started leaves the newer one in place.
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }

    public static void init(ModuleConfig moduleConfig) {
        ActivityTracker.getInstance().setApplication(moduleConfig.getApplication());
    }
}
