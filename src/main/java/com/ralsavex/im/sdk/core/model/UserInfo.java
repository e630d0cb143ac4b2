package com.ralsavex.im.sdk.core.model;

/**
 * The IM user of this process: the uid the session logs in as, and whether that login is
 * currently up. Set by the login proxy.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();

    /**
     * Both fields are volatile but are set separately, so a reader may see one updated before the
     * other.
     */
    private volatile long uid;
    private volatile boolean online;

    public static UserInfo getInstance() {
        return instance;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * True between a successful login and the next failure, disconnect or logout.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * A user is set when a login has given a positive uid and no logout has cleared it.
     */
    public boolean isValid() {
        // Uid is zero after logout or before any login; a negative uid is also invalid.
        return uid > 0;
    }
}
