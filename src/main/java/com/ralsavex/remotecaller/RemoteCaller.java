package com.ralsavex.remotecaller;

/**
 * Another name of {@link CallerClient}.
 */
public class RemoteCaller {

    /**
     * Delegates, so both names give whatever CallerClient.getInstance() returns.
     */
    public static CallerClient getInstance() {
        return CallerClient.getInstance();
    }
}
