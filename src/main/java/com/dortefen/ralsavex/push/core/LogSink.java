package com.dortefen.ralsavex.push.core;

/**
 * Where the push module's logs go; installed with PushManager.setLogger.
 */
public interface LogSink {
    /** An event or error worth reporting. */
    void trace(String logs, Throwable error);

    /** A log line from a vendor SDK. */
    void logThirdParty(String logs, String thirdParty);

    /** A plain log line. */
    void log(String logs, Throwable error);
}
