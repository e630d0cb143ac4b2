/*
 * Registers with the vivo push client when the device supports it. It initialises the client, then
 * turns push on at once through the same resumer it returns. Turning push on reports back through
 * a type 6 VivoPushActionListener, which checks for a registration id and passes it on to be
 * stored.
 */
package com.dortefen.ralsavex.push.vivo;

import android.content.Context;
import android.os.Bundle;

import com.vivo.push.PushClient;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushRegistrar;
import com.dortefen.ralsavex.push.core.PushResumer;

/**
 * Description：vivo push客户端
 */

public class VIPushClient implements PushRegistrar {

    private PushResumer resumeHandler = new PushResumer() {

        @Override
        public final void resumePush(Context context, String category) {
            PushLogger.logDebug("vivo resume push , category = " + category);
            // 6: 打开推送后检查regId
            PushClient.getInstance(context).turnOnPush(new VivoPushActionListener(context, 6));
        }
    };

    @Override
    public PushResumer register(Context context, String msgId, String mKey, Bundle extra) {

        PushClient pushClient = PushClient.getInstance(context);
        if (pushClient.isSupport()) {
            pushClient.initialize();
            // The category is null on this first call, so the log line shows null.
            resumeHandler.resumePush(context, null);
            return resumeHandler;
        }

        return null;
    }
}
