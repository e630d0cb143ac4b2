package com.ralsavex.netcontroller.volley;

import com.dortefen.ralsavex.log.core.ZLog;

/**
 * Network events reported by the app.
 */
public class NetController {

    /**
     * A third-party sign-in was authorized; the login request follows through the request chain.
     */
    public static void onAuthSuccess() {
        // Only logs; nothing else changes here.
        ZLog.info("NetController: auth success");
    }
}
