/*
 * Holds socket settings with fixed defaults and lazily creates one shared instance on the first
 * getInstance. Host and port selection goes to a HostPicker made on first use. getHost and getPort
 * advance that picker and store the result as the default host and port. Later getDefaultHost and
 * getDefaultPort calls, such as those in SessionImpl's failure logging, therefore return the last
 * picked pair.
 */
package com.ralsavex.im.module;

import androidx.annotation.NonNull;

import com.ralsavex.im.sdk.a.ImConfig;

import java.util.ArrayList;

public class SocketConfig {

    static private SocketConfig instance;
    private HostPicker hostPicker;

    private String appVersion = "12";

    private int clientType = 0xF;

    private int maxRetry = 3;

    private long heartbeatInterval = 15000L;

    private int loginTimeoutCount = 4;

    private int maxLoginRetry = 5;

    private long connectTimeout = 40000L;

    private long idleTimeout = 240000L;

    private int maxReconnect = 3;

    /**
     * 发送登录的IP，也可以是一个列表
     * 若是列表应该通过 hostList 参数设置
     */
    private ArrayList<String> hostList = new ArrayList<String>();

    private ArrayList<Integer> portList = new ArrayList<Integer>();

    /**
     * 默认host地址: the IM server setting. It starts as the SDK's first configured server
     * (ImConfig.HOSTS and PORTS); setServer points it elsewhere, e.g. at a local stand-in.
     */
    private String defaultHost = ImConfig.HOSTS.get(0);
    private int defaultPort = ImConfig.PORTS.get(0);

    /**
     * 是否使用非对称加密传输
     */
    private boolean useSsl = false;

    private long speedCheckBytes = 50000L;

    /**
     * Gives 7,500 ms with the 15,000 ms default; integer division drops any odd millisecond.
     */
    public long getHeartbeatHalfInterval() {
        return heartbeatInterval / 2;
    }

    @NonNull
    private synchronized HostPicker getHostPicker() {
        if (hostPicker == null) {
            hostPicker = new HostPicker(this);
        }
        return hostPicker;
    }

    @NonNull
    static public SocketConfig getInstance() {
        if (instance == null) {
            instance = new SocketConfig();
        }
        return instance;
    }

    public int getLoginTimeoutCount() {
        return loginTimeoutCount;
    }

    public int getMaxLoginRetry() {
        return maxLoginRetry;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setPortList(ArrayList<Integer> portList) {
        this.portList = portList;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getClientType() {
        return clientType;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public ArrayList<String> getHostList() {
        return hostList;
    }

    public ArrayList<Integer> getPortList() {
        return portList;
    }

    public void setServer(String host, int port) {
        defaultHost = host;
        defaultPort = port;
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public String getHost() {
        // With an empty host list the picker returns the current default host, so the stored value
        // stays the same.
        defaultHost = getHostPicker().getHost();
        return defaultHost;
    }

    public int getPort() {
        // With an empty port list the picker returns the current default port; otherwise the value
        // cycles through the already expanded list.
        defaultPort = getHostPicker().getPort();
        return defaultPort;
    }

    public long getSpeedCheckBytes() {
        return speedCheckBytes;
    }
}
