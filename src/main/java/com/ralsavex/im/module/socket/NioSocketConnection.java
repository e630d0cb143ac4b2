/*
 * Blocking TCP transport built on a SocketChannel to the host and port from SocketConfig. reset
 * replaces any previous channel and connects anew, and it raises the connecting flag for that
 * time. While the flag is up, close does nothing and read throws. read blocks until exactly the
 * requested byte count arrives, and write loops until every byte is sent. Both work on a local
 * copy of the channel field.
 */
package com.ralsavex.im.module.socket;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.SocketConfig;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.Transport;
import com.ralsavex.im.sdk.SdkContext;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class NioSocketConnection implements Transport {

    private SocketChannel channel;
    /**
     * True only while reset is running. Reads and writes of it go through the same lock in
     * isConnecting and setConnecting.
     */
    private volatile boolean connecting = false;

    @Override
    public boolean reset() {
        if (isConnecting()) {
            return true;
        }
        setConnecting(true);
        if (channel != null) {
            try {
                channel.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            channel = SocketChannel.open();
            // In blocking mode connect returns only once the connection is established, so
            // finishConnect merely confirms it.
            channel.configureBlocking(true);
            // Linger on with timeout 0 makes close reset the connection and drop unsent data
            // instead of a graceful shutdown.
            channel.socket().setSoLinger(true, 0);
            // Disabling Nagle's algorithm sends the small header and body writes immediately.
            channel.socket().setTcpNoDelay(true);
            channel.connect(new InetSocketAddress(SocketConfig.getInstance().getHost(),
                    SocketConfig.getInstance().getPort()));
            channel.finishConnect();
        } catch (Throwable e) {
            e.printStackTrace();
            SocketEventLogger.logEvent("socket", "connectExp", "throwable` = " , e.getMessage());
            ZLog.infoFormat("connect", "e = " + e.getMessage());
        }
        // Cleared whether or not connect succeeded, so read and close work again afterwards.
        setConnecting(false);
        if (null != channel && channel.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        SocketEventLogger.logEvent("socket", "closeSocket", "channel",
                String.valueOf(channel), "isConnecting",
                String.valueOf(isConnecting()));
        // Skipped during reset so close cannot shut the channel reset is setting up.
        if (isConnecting()) {
            return;
        }
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void write(byte[] data) throws SocketErrorException {
        // Local copy so a concurrent reset that swaps the field cannot change the channel in the
        // middle of a write.
        SocketChannel socc = channel;
        if (socc == null || !socc.isConnected()) {
            throw new SocketErrorException("send byte but socket is not connected");
        }
        ZLog.debug("socket implsend socc = " + socc);
        ByteBuffer wholes = ByteBuffer.allocate(data.length);
        wholes.put(data);
        ((Buffer) wholes).flip();
        while (wholes.hasRemaining()) {
            try {
                socc.write(wholes);
            } catch (Throwable e) {
                e.printStackTrace();
                throw new SocketErrorException("send byte but io exception");
            }
        }
    }

    @Override
    public byte[] read(int bytes) throws SocketErrorException {
        if (isConnecting()) {
            throw new SocketErrorException("socket channel is connecting");
        }
        SocketChannel socc = channel;
        if (socc == null || !socc.isConnected()) {
            throw new SocketErrorException("socket channel is not connected");
        }
        ByteBuffer wholes = ByteBuffer.allocate(bytes);
        while (wholes.hasRemaining()) {
            try {
                // A return of -1 means the peer closed the stream. The exception thrown here is
                // caught by the catch below, so the caller receives the "socket get data
                // exception" form and reason 1001 is logged after 1000.
                if (socc.read(wholes) == -1) {
                    ZLog.debug("sendsocket close" + socc);
                    NetworkInfo networkInfo = ((ConnectivityManager) SdkContext.getAppContext().getSystemService("connectivity")).getActiveNetworkInfo();
                    SocketEventLogger.logEvent("socket", "socketDisconnect", "reason",
                            "1000","netstate", networkInfo == null ? "null" : (networkInfo.getType() + "#isAvailable=" + networkInfo.isAvailable()));
                    throw new SocketErrorException("socket is close");
                }
            } catch (Throwable e) {
                // Logging has its own catch so that a failure while reading network state cannot
                // replace the exception rethrown below.
                try {
                    NetworkInfo networkInfo = ((ConnectivityManager) SdkContext.getAppContext().getSystemService("connectivity")).getActiveNetworkInfo();
                    SocketEventLogger.logEvent("socket", "socketDisconnect", "reason",
                            "1001","netstate", networkInfo == null ? "null" : (networkInfo.getType() + "#isAvailable=" + networkInfo.isAvailable()),
                            "exp", e.getMessage(), "socketChannel", socc + "");
                } catch (Throwable ignore) {
                }
                ZLog.debug("sendfetch exception" + e);
                throw new SocketErrorException("socket get data exception" + e.getMessage());
            }
        }
        // The buffer is full here, so its backing array holds exactly the bytes read.
        return wholes.array();
    }

    boolean isConnecting() {
        synchronized ("connectLock_SocketImpl") {
            return connecting;
        }
    }

    void setConnecting(boolean c) {
        synchronized ("connectLock_SocketImpl") {
            connecting = c;
        }
    }
}
