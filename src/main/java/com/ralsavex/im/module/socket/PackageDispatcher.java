/*
 * Routes packages between the session and the socket. send first shows the outgoing package to the
 * optional listener, then writes it through the SocketSender singleton. receive hands inbound
 * packages to ComponentHolder's implementation, and SocketReceiveWorker ends its loop when that
 * returns false.
 */
package com.ralsavex.im.module.socket;

import com.ralsavex.im.module.data.inner.PendingMessage;
import com.ralsavex.im.module.interf.ComponentHolder;
import com.ralsavex.im.module.interf.Repository;
import com.ralsavex.im.module.sender.SenderHolder;
import com.ralsavex.im.sdk.core.model.UserInfo;

public class PackageDispatcher implements Repository {

    @Override
    public boolean send(PendingMessage message) {
        if (SenderHolder.listener != null) {
            SenderHolder.listener.onRawReceived((UserInfo.getInstance().getUid() + ""), message);
        }
        return SocketSender.SingletonHolder.getInstance().sendPacket(message);
    }

    @Override
    public boolean receive(PendingMessage message) {
        return ComponentHolder.Holder.getImpl().handleReceived(message);
    }

}
