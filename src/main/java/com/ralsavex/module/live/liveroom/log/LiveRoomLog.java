/*
 * Logs live-room events under the module "liveRoom". logTimRequest turns the request and the
 * result into strings, so a null request is logged as "null".
 */
package com.ralsavex.module.live.liveroom.log;

import com.ralsavex.module.live.liveroom.core.im.TimRequest;

public class LiveRoomLog {
    public static void logTimRequest(String event, TimRequest timRequest, int result, String errMsg) {
        ClientLog.log("liveRoom", event,
                "timRequest", String.valueOf(timRequest),
                "result", String.valueOf(result),
                "errorMsg", errMsg);
    }

    public static void logEvent(String event, String... args) {
        ClientLog.log("liveRoom", event, args);
    }
}
