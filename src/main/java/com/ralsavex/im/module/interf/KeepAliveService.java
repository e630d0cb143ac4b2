package com.ralsavex.im.module.interf;

/**
 * The heartbeat service as the session sees it. It is the same single DefaultService that
 * Service2.Provider holds, so a close from either side stops the one timer.
 */
public interface KeepAliveService extends Service2 {

    class Provider {
        public static KeepAliveService getService() {
            // Throws ClassCastException if the held Service2 does not also implement
            // KeepAliveService.
            return (KeepAliveService) Service2.Provider.getService();
        }
    }
}
