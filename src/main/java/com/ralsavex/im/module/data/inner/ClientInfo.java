/*
 * Holds one client's session number and user id, plus the app version and client type copied from
 * the shared SocketConfig when each object is created.
 */
package com.ralsavex.im.module.data.inner;

import com.ralsavex.im.module.SocketConfig;

/**
 * 客户端信息
 */
public class ClientInfo {
    private int sessionId;
    private long uid;
    private String appVersion = SocketConfig.getInstance().getAppVersion();
    private int clientType = SocketConfig.getInstance().getClientType();

    public ClientInfo(int sessionId, long uid) {
        this.sessionId = sessionId;
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getClientType() {
        return clientType;
    }

    /**
     * Returns the session number passed to the constructor.
     */
    public int getSeq() {
        return sessionId;
    }
}
