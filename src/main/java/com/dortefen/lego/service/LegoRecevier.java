/*
 * Starts log sending in response to system broadcasts. On a connectivity change, it asks
 * LegoLogDispatcher to send with source 24 only when the active network is connected and the send
 * interval has elapsed. On boot completion, it starts a send with source 0 without checking
 * network or interval. Null intents, empty actions and any other action are ignored.
 */
package com.dortefen.lego.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dortefen.lego.clientlog.LegoLogDispatcher;
import com.dortefen.lego.log.Logger;
import com.dortefen.lego.util.ActionLogState;

public class LegoRecevier extends BroadcastReceiver {

    private static final String TAG = Logger.buildTag(LegoRecevier.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Logger.debug(TAG, "onReceive : " + action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Logger.debug(TAG, "Connectivity changed **************");
            sendOnNetworkAvailable(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Logger.debug(TAG, "boot completed**************");
            LegoLogDispatcher.startSendLogWithSource(context, 0);
        }
    }

    /**
     * A null ConnectivityManager makes getActiveNetworkInfo throw a NullPointerException, which
     * the catch below logs instead of letting it escape onReceive.
     */
    private void sendOnNetworkAvailable(Context context) {
        // if the device is connected to network and the send interval has elapsed, send logs.
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so nothing is sent.
            if (info == null) {
                Logger.debugMessage(TAG, "Network unavailable");
            } else {
                if (info.isConnected()) {
                    if (ActionLogState.isSendIntervalElapsed(context)) {
                        LegoLogDispatcher.startSendLogWithSource(context, 24);
                    }
                }
            }
        } catch (NullPointerException e) {
            Logger.errorWithThrowable(e, TAG, "Network NullPointerException");
        }
    }
}
