/*
 * Wraps a caller's listener as a one-shot entry for a single packet id. The first response or
 * error removes the entry from the shared RequestSource before forwarding. A response also tells
 * the link-quality tracker whether it came back quickly.
 */
package com.ralsavex.im.module.socket2;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.LinkQuality;
import com.ralsavex.im.module.SocketConfig;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.interf.RequestSource;
import com.ralsavex.im.module.message.base.BaseResponse;

/**
 * 包装 listener：收到回应或出错时先注销，并按响应耗时更新链路状态
 */
public class ListenerEntry implements Listener<BaseResponse> {
    private Listener delegate;
    private int packetId;
    private long time;

    public ListenerEntry(int packetId, Listener delegate) {
        this.delegate = delegate;
        this.packetId = packetId;
        // Start of the round trip measured in accept. Because it is taken when the entry is built,
        // the measured time includes any delay before the request is actually sent.
        this.time = System.currentTimeMillis();
    }

    public boolean accept(BaseResponse response) {
        ZLog.infoFormat("onGetMessage response= %s", response);
        // Removed before forwarding, so a duplicate reply for this id finds no listener.
        RequestSource.Provider.getSource().unregister(packetId);
        // Fast means under half the heartbeat interval. For example, with a half interval of 5000
        // ms, a reply after 800 ms sets high speed and one after 6000 ms clears it.
        LinkQuality.MsgSeqManager.getInstance().setHighSpeed(System.currentTimeMillis() - time < SocketConfig.getInstance().getHeartbeatHalfInterval());
        return delegate != null && delegate.accept(response);

    }

    public void onError(IException e) {
        RequestSource.Provider.getSource().unregister(packetId);
        if (delegate != null) {
            delegate.onError(e);
        }
    }
}
