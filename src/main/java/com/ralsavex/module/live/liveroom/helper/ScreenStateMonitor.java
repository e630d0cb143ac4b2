/*
 * Reports screen-off, screen-on and user-present broadcasts to a single listener. register stores
 * the listener and registers an inner receiver on the application context. unregister clears the
 * listener and removes that receiver. The receiver is created once and reused, so unregister
 * always targets the instance that register added. Failures in either call are caught and only
 * printed.
 */
package com.ralsavex.module.live.liveroom.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;

public class ScreenStateMonitor {
    private ScreenListener screenListener;
    private ScreenReceiver screenReceiver;

    public void register(ScreenListener listener) {
        screenListener = listener;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            if (null == screenReceiver) {
                screenReceiver = new ScreenReceiver();
            }
            // The application context is used, so the registration is not tied to any activity's
            // lifecycle; unregister must be called to remove it.
            AppUtils.getApplicationProvider().getApplicationContext().registerReceiver(screenReceiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        // Clearing the listener first means a broadcast still being delivered reaches no one.
        screenListener = null;
        try {
            // Android throws IllegalArgumentException when the receiver was never registered or is
            // already removed; the catch swallows it.
            AppUtils.getApplicationProvider().getApplicationContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ScreenListener {
        void onScreenAction(String action);
    }

    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                // The listener may be null after unregister, so the action is only logged in that
                // case.
                if (screenListener != null) {
                    screenListener.onScreenAction(action);
                }
                ZLog.warnFormat("ScreenStatusHelper#onScreenChangeAction = %s", action);
            }
        }
    }
}
