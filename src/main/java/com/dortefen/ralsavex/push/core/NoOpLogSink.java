package com.dortefen.ralsavex.push.core;

/**
 * A LogSink that drops everything; subclasses override what they want to keep.
 */
public class NoOpLogSink implements LogSink {
    /**
     * All three methods are empty, so nothing is reported until a real sink is installed.
     */
    @Override
    public void trace(String logs, Throwable error) {
    }

    @Override
    public void logThirdParty(String logs, String thirdParty) {
    }

    @Override
    public void log(String logs, Throwable error) {
    }
}
