/*
 * Sends a module, an event and a flat key-value argument list to ActionLogger with the application
 * context.
 */
package com.ralsavex.module.live.liveroom.log;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.util.impl.AppUtils;

public class ClientLog {

    public static void log(String module, String event, String... args) {
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), module, event, args);
    }
}
