// Stand-in for the app's backend (app.market.example, not reachable): a small HTTP server on 127.0.0.1
// that answers the start path and home feed requests from JSON files the run gives it.
// The app's network layer turns every http URL into https (HostReplaceInterceptor) and, in debug builds, trusts any
// certificate, so the port answers both plain http and TLS (a self-signed key, resource /stub-backend-tls.p12).
package com.ralsavex.yige.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every request by the last segment of its path, in the envelope the app reads
 * ({"respCode":0,"respData":...}):
 * <ul>
 * <li>getservicetime and getClientInitInfo: the server's own current time;</li>
 * <li>any other name: respData is the content of {@code <dataDir>/<name>.json}; a request with
 * pageNo=N (also inside the JSON "arg" parameter) reads {@code <name>.pageN.json} when it exists, and pages after the first without a
 * file answer a null respData (no more data);</li>
 * <li>paths under /files/: the raw bytes of {@code <dataDir>/files/<name>} (downloads, images).</li>
 * </ul>
 * A name with no data file answers respCode -1. Every request is recorded, see {@link #requests()}.
 */
public class StubBackend {
    /** The port the app's debug environment points at (HostConfig.localBackend). */
    public static final int DEFAULT_PORT = 18731;

    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket front;

    public StubBackend(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts listening on 127.0.0.1:port. Each connection goes to the plain or the TLS server (both on
     * free local ports) by its first byte: 0x16 opens a TLS handshake.
     */
    public StubBackend start(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(local, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        ServerSocket listening = new ServerSocket();
        listening.setReuseAddress(true);
        listening.bind(new InetSocketAddress(local, port), 50);
        front = listening;
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = listening.accept();
                    daemon(new Thread(() -> forward(client), "stub-backend-conn")).start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "stub-backend-accept");
        daemon(accept).start();
        return this;
    }

    public void stop() {
        try {
            if (front != null) {
                front.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        front = null;
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (tlsServer != null) {
            tlsServer.stop(0);
            tlsServer = null;
        }
    }

    /** TLS with the self-signed key of 127.0.0.1 (resource /stub-backend-tls.p12, password "stub-backend"). */
    private static SSLContext tlsContext() throws IOException {
        char[] pass = "stub-backend".toCharArray();
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-backend-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // Sets up the provider's TLS tables now: the JDK's own TLS cannot do it later while a Robolectric
            // test runs (Conscrypt is then the first provider and fails on some of the JDK's EC groups).
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Hands one connection to the plain or the TLS server, by its first byte. */
    private void forward(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0) {
                return;
            }
            HttpServer target = first == 0x16 ? tlsServer : server;
            try (Socket back = new Socket(target.getAddress().getAddress(), target.getAddress().getPort())) {
                back.getOutputStream().write(first);
                Thread up = daemon(new Thread(() -> pump(in, back), "stub-backend-up"));
                up.start();
                pump(back.getInputStream(), c);
                up.join(1000);
            }
        } catch (Exception ignored) {
            // the client or the server closed the connection
        }
    }

    private static Thread daemon(Thread thread) {
        thread.setDaemon(true);
        return thread;
    }

    private static void pump(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // connection closed
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    /** "METHOD path" of every request so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path);
            if (path.startsWith("/files/")) {
                File file = new File(new File(dataDir, "files"), path.substring("/files/".length()));
                if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> params = params(exchange);
            String name = path.substring(path.lastIndexOf('/') + 1).trim();
            String body;
            if (name.equals("getservicetime")) {
                body = ok("{\"currentTime\":\"" + System.currentTimeMillis() + "\"}");
            } else if (name.equals("getClientInitInfo")) {
                body = ok("{\"serverTime\":\"" + System.currentTimeMillis() + "\"}");
            } else {
                body = fromData(name, pageNo(params));
            }
            send(exchange, 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** pageNo as a parameter, or inside the JSON "arg" parameter. */
    private static String pageNo(Map<String, String> params) {
        if (params.containsKey("pageNo")) {
            return params.get("pageNo");
        }
        String arg = params.get("arg");
        if (arg != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"pageNo\"\\s*:\\s*\"?(\\d+)").matcher(arg);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    private String fromData(String name, String pageNo) throws IOException {
        int page = 1;
        try {
            page = pageNo == null ? 1 : Integer.parseInt(pageNo.trim());
        } catch (NumberFormatException ignored) {
            // not a number: treated as the first page
        }
        File pageFile = new File(dataDir, name + ".page" + page + ".json");
        if (pageNo != null && pageFile.isFile()) {
            return ok(read(pageFile));
        }
        if (page > 1) {
            return ok("null");
        }
        File file = new File(dataDir, name + ".json");
        if (!file.isFile()) {
            return "{\"respCode\":-1,\"errMsg\":\"no data for " + name + "\"}";
        }
        return ok(read(file));
    }

    private static String ok(String respData) {
        return "{\"respCode\":0,\"respData\":" + respData + "}";
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    /** Query and form-body parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
