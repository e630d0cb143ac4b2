// Stand-in for the vivo push SDK (com.vivo.push), not served: called members only.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/** Base receiver of vivo push callbacks. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /**
     * Empty in this stub, so no callback below ever runs, unlike vivo's dispatching receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
