package com.ralsavex.module.filetransfer.netmonitor;

/**
 * Callback for network changes, fired by NetStateReceiver for every registered listener on each
 * connectivity broadcast it handles.
 */
public interface NetStateListener {

    /**
     * 网络连接的状态
     * @param type 当前连接网络的类型
     */
    void onNetConnected(NetUtils.NetType type);

    /**
     * 网络断开
     */
    void onNetDisconnected();
}
