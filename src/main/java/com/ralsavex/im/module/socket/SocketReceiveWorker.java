/*
 * Thread that reads framed packets from the transport. Each packet is a 48-byte header followed by
 * org_len body bytes, and each body is wrapped in a PendingMessage and handed to
 * Repository.receive. A bad magic number, an exception, or a false receive interrupts the thread,
 * which ends the loop at the next check. If the worker is still valid on exit, it asks the session
 * to log in again and passes itself to the session.
 */
package com.ralsavex.im.module.socket;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.LinkQuality;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.ralsavex.im.module.data.inner.PendingMessage;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Repository;
import com.ralsavex.im.module.interf.Session;
import com.ralsavex.im.module.interf.Transport;

import okio.ByteString;

public class SocketReceiveWorker extends Thread {

    /**
     * Cleared from another thread through setValid. It is volatile so the loop sees the change,
     * and when false at exit no relogin happens.
     */
    private volatile boolean isValid = true;

    @Override
    public void run() {
        ZLog.debug("receivestart receive.." + Thread.currentThread().getId());
        while (!interrupted() && isValid) {
            try {
                byte[] headerB;
                // every packet starts with a fixed 48-byte header
                ZLog.debug("receiveread i = " + 48);
                headerB = Transport.Provider.getTransport().read(48);
                // Any complete header counts as proof that the link is alive.
                LinkQuality.MsgSeqManager.getInstance().setKeepAliveWorking(true);
                PackagerHeader header = new PackagerHeader();
                header.wapper(headerB);
                int byteNumbers = header.org_len;
                ZLog.debug("sockettiaoshiPackageVoReceiveWorker bytenumbers = " + byteNumbers);
                // expected magic number of a valid header
                if (header.magic_num != 537986824) {
                    SocketEventLogger.logEvent("socket", "socketDisconnect", "reason", "1002",
                            "csheader", header.magic_num + "", "header", headerB == null ? "" :
                                    ByteString.of(headerB).toString(), "pbheader", header.toString());
                    // Sets this thread's interrupt flag, so the continue reaches the while check
                    // and the loop ends.
                    interrupt();
                    ZLog.debug("sockettiaoshiPackageVoReceiveWorker not right magic");
                    continue;
                }
                ZLog.debug("sockettiaoshiPackageVoReceiveWorker resp bytes number = " + byteNumbers);
                // A zero or negative length means a header-only packet, which is not dispatched,
                // and reading goes on.
                if (byteNumbers > 0) {
                    byte[] data = Transport.Provider.getTransport().read(byteNumbers);
                    if (data == null) {
                        ZLog.debug("sockettiaoshiPackageVoReceiveWorker data == null");
                        SocketEventLogger.logEvent("socket", "socketDisconnect", "reason",
                                "1002", "byteNumbers", byteNumbers + "");
                        interrupt();
                        continue;
                    }
                    PendingMessage message = new PendingMessage(-2);
                    message.setHeader(header);
                    message.setData(data);
                    // A false result means the package could not be handled, which ends the loop
                    // like a disconnect.
                    if (!Repository.Provider.getRepository().receive(message)) {
                        SocketEventLogger.logEvent("socket", "socketDisconnect", "reason", "1002");
                        interrupt();
                    }
                }
            } catch (IException e) {
                interrupt();
                ZLog.debug("sockettiaoshifetch exp" + e + Thread.currentThread().getId());
            }
        }
        ZLog.infoFormat("im_socket_key PackageVoReceiveWorker exit loop, interrupted=%s, isValid=%s",
                isInterrupted(), isValid);
        SocketEventLogger.logEvent("socket", "packageVoReceiveWorkerExit",
                "interrupted", isInterrupted() ? "1" : "0", "valid", isValid ? "1" : "0");
        // Only a worker still marked valid relogs in, so a deliberate setValid(false) stop does
        // not reconnect.
        if (isValid) {
            Session.Provider.getSession().relogin("autoRelogin");
            Session.Provider.getSession().send(this);
        }
    }

    /**
     * Does not interrupt: a worker blocked in read notices only after that read returns or throws.
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }
}
