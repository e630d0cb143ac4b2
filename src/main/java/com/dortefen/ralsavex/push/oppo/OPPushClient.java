package com.dortefen.ralsavex.push.oppo;

import android.content.Context;
import android.os.Bundle;

import com.heytap.mcssdk.a_2;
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
            a_2.jA().jI();
            PushLogger.logDebug("oppo resume push , category = " + category);
        }
    };

    @Override
    public PushResumer register(Context context, String msgId, String mKey, Bundle extra) {
        boolean hasOppoPush = a_2.J(context);
        PushLogger.logDebug("support oppo push = " + hasOppoPush);
        if (hasOppoPush) {
            a_2.jA().a(context, msgId, mKey, new OppoPushCallback(context));
            return resumeHandler;
        }
        // Clearing the field is permanent: a later call that does find support still registers,
        // but returns null as its resumer.
        resumeHandler = null;
        return null;
    }
}
