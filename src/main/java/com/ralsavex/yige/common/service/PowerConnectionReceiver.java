/*
 * Turns each battery broadcast into one callback carrying level, scale and a charging flag.
 * Whoever registers the receiver must call setListener first; until then, readings are only
 * logged.
 */
package com.ralsavex.yige.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.dortefen.ralsavex.log.core.ZLog;

/**
 * Reads battery level, scale and charging state from the received intent and passes them to a listener.
 */
public class PowerConnectionReceiver extends BroadcastReceiver {

    public interface PowerStateListener {
        void onBatteryChanged(int level, int scale, boolean isCharging);
    }

    private PowerStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras come through as -1, so a listener should check both values before working
        // out a share such as 50 of 100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        ZLog.debug("level = " + level + ", scale = " + scale);

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Both charging and full count as charging, so a plugged-in device at 100% still reports
        // true. Any other status, including a missing one (-1), reports false.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL);
        ZLog.debug("isCharging = " + isCharging);

        // With no listener set, the broadcast is read and logged but goes nowhere.
        if (listener != null) {
            listener.onBatteryChanged(level, scale, isCharging);
        }
    }

    public void setListener(PowerStateListener listener) {
        this.listener = listener;
    }
}
