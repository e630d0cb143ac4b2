package com.ralsavex.im.sdk.core.model;

/**
 * State of the IM login itself: connecting is true from a login call until its first result.
 */
public class LoginInfo {
    private static final LoginInfo instance = new LoginInfo();

    /**
     * Volatile, so a write on one thread is seen by readers on any other.
     */
    private volatile boolean connecting;

    public static LoginInfo getInstance() {
        return instance;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }
}
