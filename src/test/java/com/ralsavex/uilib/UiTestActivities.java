/*
 * Fakes foreground state in Robolectric's ActivityManager and builds a started FragmentActivity
 * for uilib UI tests. setForeground replaces the process list with one entry for the app's package
 * at the given importance, so code that scans running processes sees only that value.
 */
package com.ralsavex.uilib;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.util.Collections;

/**
 * A started FragmentActivity with the app marked as foreground (toasts and pops check it).
 */
public final class UiTestActivities {

    private UiTestActivities() {
    }

    public static FragmentActivity foreground(Application app) {
        setForeground(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // setup() drives the activity through create, start, resume and visible; the idle then
        // runs anything the lifecycle posted.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void setForeground(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }
}
