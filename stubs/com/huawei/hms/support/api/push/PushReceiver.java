// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Base receiver of HMS push callbacks; every callback is a no-op unless overridden. */
public class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    /**
     * Empty; the SDK routes intents to these callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
