/*
 * Writes one outgoing package to the transport, header bytes first and then the body if there is
 * one. A SocketErrorException from either write, or an acked package sent while MsgSeqManager
 * reports the link invalid, triggers a session relogin and returns false. A null package, a
 * negative seq or a missing header returns false without relogin.
 */
package com.ralsavex.im.module.socket;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.LinkQuality;
import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.ralsavex.im.module.data.inner.PendingMessage;
import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.Session;
import com.ralsavex.im.module.interf.Transport;

class SocketSender {


    boolean sendPacket(PendingMessage packageVo) {
        int seqId = 0;
        try {
            if (packageVo == null || packageVo.getSeqId() < 0) {
                ZLog.debug("socketfetch null vo");
                return false;
            }

            // Acked packages need a valid link per MsgSeqManager. Otherwise they take the same
            // relogin path as a write failure.
            if (packageVo.getAcked() && !LinkQuality.MsgSeqManager.getInstance().isValid()) {
                throw new SocketErrorException("not a valid socket");
            }

            PackagerHeader header = packageVo.getHeader();
            if (header == null) {
                ZLog.debug("socketlack header");
                return false;
            }
            // A package with no body gets org_len 0 before the header is serialized, so the
            // receiver reads no body after it.
            if (packageVo.getData() == null) {
                header.org_len = 0;
            }
            seqId = packageVo.getSeqId();
            ZLog.debugFormat("im_socket_send_raw seq=%s, cmd=%s subCmd=%s",
                    seqId, packageVo.getCmd(), packageVo.getSubCmd());
            Transport.Provider.getTransport().write(header.getBytes());
            ZLog.debugFormat("im_socket_send_right seq=%s, header=%s",
                    seqId, header);
            // header-only package, nothing more to write
            if (packageVo.getData() == null) {
                return true;
            }
            Transport.Provider.getTransport().write(packageVo.getData());
            ZLog.debugFormat("im_socket_send_right seq=%s, body=%s",
                    seqId, packageVo.getMessage());
            return true;
        } catch (SocketErrorException e) {
            Session.Provider.getSession().relogin("autoRelogin");
            ZLog.debugFormat("im_socket_send_error seq=%s exception=%s", seqId, e);
            return false;
        }

    }

    static class SingletonHolder {

        /**
         * Created eagerly when the holder class loads, and shared by every PackageDispatcher.
         */
        private static SocketSender instance = new SocketSender();

        static SocketSender getInstance() {
            return instance;
        }
    }

}
