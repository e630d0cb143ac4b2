/*
 * Stand-in for the IM TCP server that com.ralsavex.im dials (its socket used to dial a fixed
 * private address). It speaks the client's own framing on 127.0.0.1: a 48-byte big-endian
 * PackagerHeader, then a Wire CProtocolClientReq / CProtocolServerResp body. It signs users in by
 * ppu, answers login, logout, keep-alive, message and room acks, and can push notifies to a
 * logged-in user or drop every link.
 */
package com.ralsavex.im.stub;

import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.ralsavex.im.module.data.pb.CProtocolClientReq;
import com.ralsavex.im.module.data.pb.CProtocolServerResp;
import com.ralsavex.im.module.data.pb.CZZAckMsgResp;
import com.ralsavex.im.module.data.pb.CZZUserLoginReq;
import com.ralsavex.im.module.data.pb.CZZUserLoginResp;
import com.ralsavex.im.module.data.pb.EConstPBRespCodes;
import com.ralsavex.im.module.data.pb.EConstPackTypes;
import com.ralsavex.im.module.data.pb.EZZConstPBUserLoginRespCodes;
import com.ralsavex.im.module.data.pb.zzmedia.CZZAckRoomResp;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

public class ImServerStandIn {

    /**
     * One request as the server decoded it.
     */
    public static class Received {
        public final String cmd;
        public final String subCmd;
        public final long uid;
        public final int seq;
        public final int headerCmd;
        public final byte[] content;

        Received(CProtocolClientReq req, int headerCmd) {
            cmd = req.cmd;
            subCmd = req.sub_cmd;
            uid = req.uid == null ? 0 : req.uid;
            seq = req.seq == null ? 0 : req.seq;
            this.headerCmd = headerCmd;
            content = req.protocol_content == null ? new byte[0] : req.protocol_content.toByteArray();
        }

        public <T> T decode(ProtoAdapter<T> adapter) throws IOException {
            return adapter.decode(content);
        }
    }

    private final Map<String, Long> users = new ConcurrentHashMap<>();
    private final Map<Long, Link> online = new ConcurrentHashMap<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<Received> received = new ArrayList<>();
    private final List<String> unanswered = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    /**
     * Listens on 127.0.0.1 at a free port.
     */
    public ImServerStandIn start() throws IOException {
        return start(0);
    }

    /**
     * Listens on 127.0.0.1 at port (0: a free one), e.g. the debug env's IM port.
     */
    public ImServerStandIn start(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        Thread acceptor = new Thread("im-standin-accept") {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Link link = new Link(serverSocket.accept());
                        links.add(link);
                        link.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * A login with this ppu signs in as uid; any other ppu gets the cookie error.
     */
    public void addUser(String ppu, long uid) {
        users.put(ppu, uid);
    }

    /**
     * Requests with this cmd and sub cmd are still read and recorded but get no reply, as when the
     * reply is lost on the way.
     */
    public void dropReplies(String cmd, String subCmd) {
        unanswered.add(cmd + "/" + subCmd);
    }

    public boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /**
     * Takes the first request with this cmd and sub cmd not taken before, waiting up to timeoutMs;
     * null when none came.
     */
    public Received awaitRequest(String cmd, String subCmd, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (Iterator<Received> it = received.iterator(); it.hasNext(); ) {
                    Received r = it.next();
                    if (cmd.equals(r.cmd) && subCmd.equals(r.subCmd)) {
                        it.remove();
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /**
     * Sends a notify (seq 0) to a logged-in user; false when the user has no link.
     */
    public boolean push(long uid, String cmd, String subCmd, Message<?, ?> body) {
        Link link = online.get(uid);
        if (link == null) {
            return false;
        }
        link.write(cmd, subCmd, 0, EConstPBRespCodes.PB_RESP_SUCCESS.getValue(),
                EConstPackTypes.PACK_TYPE_NOTIFY, body.encode());
        return true;
    }

    /**
     * Closes every client link; the server keeps listening.
     */
    public void dropConnections() {
        for (Link link : links) {
            link.close();
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignore) {
        }
        dropConnections();
    }

    private class Link extends Thread {
        private final Socket socket;
        private long uid;

        Link(Socket socket) {
            super("im-standin-link");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] headerBytes = new byte[PackagerHeader.ABSOLUTE_LENGTH];
                    in.readFully(headerBytes);
                    PackagerHeader header = new PackagerHeader();
                    header.wapper(headerBytes);
                    if (header.magic_num != PackagerHeader.CS_HEADER_MAGIC || header.org_len < 0) {
                        break;
                    }
                    byte[] body = new byte[header.org_len];
                    in.readFully(body);
                    handle(CProtocolClientReq.ADAPTER.decode(body), header.cmd);
                }
            } catch (IOException ignore) {
            } finally {
                close();
            }
        }

        private void handle(CProtocolClientReq req, int headerCmd) throws IOException {
            Received r = new Received(req, headerCmd);
            synchronized (received) {
                received.add(r);
                received.notifyAll();
            }
            int ok = EConstPBRespCodes.PB_RESP_SUCCESS.getValue();
            String command = r.cmd + "/" + r.subCmd;
            if (unanswered.contains(command)) {
                return;
            }
            if ("zzuser/login".equals(command)) {
                Long user = users.get(String.valueOf(r.decode(CZZUserLoginReq.ADAPTER).ppu));
                if (user == null) {
                    reply(r, EZZConstPBUserLoginRespCodes.PB_ZZ_USER_LOGIN_RESP_COOKIE_ERROR.getValue(), null);
                    return;
                }
                uid = user;
                online.put(uid, this);
                reply(r, ok, new CZZUserLoginResp.Builder().uid(uid).build());
            } else if (uid == 0) {
                reply(r, EConstPBRespCodes.PB_RESP_CLIENT_NOT_LOGIN.getValue(), null);
            } else if ("zzuser/logout".equals(command)) {
                reply(r, ok, null);
                online.remove(uid, this);
                uid = 0;
            } else if ("zzuser/keep_alive".equals(command)) {
                reply(r, ok, null);
            } else if ("zzmsg/ack".equals(command)) {
                reply(r, ok, new CZZAckMsgResp());
            } else if ("zzmedia/room_ack".equals(command)) {
                reply(r, ok, new CZZAckRoomResp());
            } else {
                reply(r, EConstPBRespCodes.PB_RESP_CLIENT_OP_NOT_PERMIT.getValue(), null);
            }
        }

        private void reply(Received r, int code, Message<?, ?> body) {
            write(r.cmd, r.subCmd, r.seq, code, EConstPackTypes.PACK_TYPE_RESP, body == null ? null : body.encode());
        }

        synchronized void write(String cmd, String subCmd, int seq, int code, EConstPackTypes type, byte[] content) {
            CProtocolServerResp.Builder resp = new CProtocolServerResp.Builder()
                    .cmd(cmd).sub_cmd(subCmd).seq(seq).code(code).type(type);
            if (content != null) {
                resp.protocol_content(ByteString.of(content));
            }
            byte[] body = resp.build().encode();
            try {
                OutputStream out = socket.getOutputStream();
                out.write(new PackagerHeader(type.getValue(), body.length).getBytes());
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (uid != 0) {
                online.remove(uid, this);
            }
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }
}
