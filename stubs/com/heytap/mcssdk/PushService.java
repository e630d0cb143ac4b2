// Stand-in for the HeyTap (OPPO) push SDK com.heytap.mcssdk, not served: called members only.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

/** Service the OPPO push app delivers messages to. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, AppMessage message) {}

    public void processMessage(Context context, CommandMessage message) {}

    public void processMessage(Context context, SptDataMessage message) {}
}
