/*
 * Counts started and resumed activities to decide whether the app is in the foreground, and shows
 * or hides the live float window through LiveWindowManager as screens change. Resuming the live
 * play screen hides the window without pausing the room. Resuming any other screen shows the
 * window once the live session has started. Leaving the foreground hides the window and pauses the
 * room.
 */
package com.ralsavex.module.live.liveroom.floatball;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.LiveRoomPlayActivity;
import com.ralsavex.module.live.liveroom.LiveRoomSession;
import com.ralsavex.util.impl.AppUtils;

/**
 * ActivityLifecycleCallbacks
 */
public class LiveActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Net count of started activities; together with resumedCount, any value above zero means the
     * app is treated as foreground.
     */
    private int startedCount = 0;
    private int resumedCount = 0;
    private Handler mHandler;
    private static volatile LiveActivityLifecycleCallbacks sInstance = null;

    private LiveActivityLifecycleCallbacks(){

    }

    /**
     * Created lazily on the main looper, so the delayed foreground check in onActivityPaused runs
     * on the UI thread.
     */
    public Handler getHandler() {
        if(mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public static LiveActivityLifecycleCallbacks getInstance() {
        if (sInstance == null) {
            synchronized (LiveActivityLifecycleCallbacks.class) {
                if (sInstance == null) {
                    sInstance = new LiveActivityLifecycleCallbacks();
                }
            }
        }
        return sInstance;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        // The live play screen shows the video itself, so the float window is hidden with
        // isToDesktop false, which does not pause the room.
        if (activity instanceof LiveRoomPlayActivity) {
            hideLiveFloatBall(false);
        } else {
            showLiveFloatBall();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
        // Waits 300 ms so that, when one activity replaces another, the next activity's resume has
        // already raised the counts and the window is not hidden by mistake.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAppForeground()) {
                   hideFloatBallToDesktop();
                }
            }
        }, 300);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (!isAppForeground()) {
            hideFloatBallToDesktop();

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean isAppForeground() {
        boolean isForeground = startedCount > 0 || resumedCount > 0;
        ZLog.warnFormat("LiveActivityLifecycleCallbacks  isAppForeground = %s",isForeground);
        return isForeground;
    }

    private void hideFloatBallToDesktop() {
            hideLiveFloatBall(true);
    }

    private void showLiveFloatBall() {
        boolean isNeedFloatBall = LiveRoomSession.getInstance().isLiveStarted();
        if (isNeedFloatBall) {
            LiveWindowManager.getInstance().showMiniWindow(AppUtils.getApplicationProvider().getApplicationContext());
        }
        ZLog.warnFormat("LiveActivityLifecycleCallbacks#showLiveFloatBall isNeedFloatBall = %s", isNeedFloatBall);
    }

    private void hideLiveFloatBall(boolean isToDesktop) {
        ZLog.warnFormat("LiveActivityLifecycleCallbacks#hideLiveFloatBall isToDesktop = %s", isToDesktop);
        LiveWindowManager.getInstance().hideMiniWindow(AppUtils.getApplicationProvider().getApplicationContext(), isToDesktop);
    }

}
