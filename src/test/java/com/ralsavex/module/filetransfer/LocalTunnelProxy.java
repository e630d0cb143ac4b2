package com.ralsavex.module.filetransfer;

import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.init.NetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * HTTP CONNECT proxy on 127.0.0.1 for tests that leads every tunnel to one local port, so that the
 * app's client reaches a local server in place of a host written in the code (HttpURLConnection
 * drops application interceptors, a proxy it keeps).
 */
public class LocalTunnelProxy implements AutoCloseable {

    private final ServerSocket socket;
    private final int targetPort;
    private Field clientField;
    private Object originalClient;
    private boolean debugMode;

    public LocalTunnelProxy(int targetPort) throws IOException {
        this.targetPort = targetPort;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this::acceptTunnels, "test-proxy").start();
    }

    public Proxy proxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", socket.getLocalPort()));
    }

    /**
     * Points the app's shared client through this proxy until close(): rebuilt in debug mode, which
     * trusts the local certificate.
     */
    public LocalTunnelProxy routeAppClient() throws Exception {
        debugMode = NetConfig.debugMode;
        NetConfig.debugMode = true;
        clientField = HttpClientProvider.class.getDeclaredField("client");
        clientField.setAccessible(true);
        originalClient = clientField.get(null);
        clientField.set(null, null);
        clientField.set(null, HttpClientProvider.getClient().newBuilder().proxy(proxy()).build());
        return this;
    }

    @Override
    public void close() throws Exception {
        if (clientField != null) {
            clientField.set(null, originalClient);
            NetConfig.debugMode = debugMode;
        }
        socket.close();
    }

    private void acceptTunnels() {
        while (!socket.isClosed()) {
            try {
                Socket in = socket.accept();
                new Thread(() -> tunnel(in)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers CONNECT and relays the tunnel to the target port. */
    private void tunnel(Socket in) {
        try (Socket client = in; Socket out = new Socket("127.0.0.1", targetPort)) {
            InputStream head = client.getInputStream();
            for (int state = 0; state < 4; ) { // skip the request head up to CRLF CRLF
                int b = head.read();
                if (b < 0) {
                    return;
                }
                state = (b == (state % 2 == 0 ? '\r' : '\n')) ? state + 1 : (b == '\r' ? 1 : 0);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> copy(out, client));
            back.start();
            copy(client, out);
            back.join(10000);
        } catch (Exception ignored) {
            // tunnel closed
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // connection closed
        }
    }
}
