/*
 * Registers the app with the OPPO push service when the device supports it and returns a resumer
 * that can later resume that channel. Registration results arrive asynchronously in an
 * OppoPushCallback built for the given context. On an unsupported device it returns null and
 * clears the resumer field.
 */
package com.dortefen.ralsavex.push.oppo;

import android.content.Context;
import android.os.Bundle;

import com.heytap.mcssdk.PushManager;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushRegistrar;
import com.dortefen.ralsavex.push.core.PushResumer;

/**
 * oppo push注册客户端
 */

public class OPPushClient implements PushRegistrar {

    private PushResumer resumeHandler = new PushResumer() {

        @Override
        public final void resumePush(Context context, String category) {
            PushManager.getInstance().resumePush();
            PushLogger.logDebug("oppo resume push , category = " + category);
        }
    };

    @Override
    public PushResumer register(Context context, String msgId, String mKey, Bundle extra) {
        boolean hasOppoPush = PushManager.isSupportPush(context);
        PushLogger.logDebug("support oppo push = " + hasOppoPush);
        if (hasOppoPush) {
            PushManager.getInstance().register(context, msgId, mKey, new OppoPushCallback(context));
            return resumeHandler;
        }
        // Once cleared, a later call on this instance that does register still returns null,
        // because it returns this field.
        resumeHandler = null;
        return null;
    }
}
