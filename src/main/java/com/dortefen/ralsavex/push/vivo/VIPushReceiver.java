/*
 * Receives vivo SDK callbacks for notification clicks and registration ids and hands both to the
 * shared vivo listener and helper.
 */
package com.dortefen.ralsavex.push.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Description：vivo 消息接收处理
 */

public class VIPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(final Context context, final UPSNotificationMessage msg) {

        Log.d("VIPushReceiver", "vivo receive onNotificationMessageClicked = " + msg);

        // 0: 通知点击
        VivoPushActionListener listener = new VivoPushActionListener(context, 0);
        // The click handler reads its payload from this message, so it must be set before
        // onStateChanged.
        listener.message = msg;
        // Type 0 ignores the state value; 0 is passed only to satisfy the callback.
        listener.onStateChanged(0);
    }

    @Override
    public void onReceiveRegId(final Context context, final String s) {
        VIPushUtils.handleRegId(context, s, "VIPushReceiver");
    }
}
