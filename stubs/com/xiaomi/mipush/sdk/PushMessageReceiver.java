// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served: called members only.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Base receiver of MiPush callbacks; every callback is a no-op unless overridden. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * Empty in this stub, so none of the callbacks below ever runs; MiPush's receiver passes each
     * intent on to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
