// Stand-in for the app's backend (app.market.example, not reachable): a small HTTP server on 127.0.0.1
// that answers the start path and home feed requests from JSON files the run gives it.
// The app's network layer turns every http URL into https (HostReplaceInterceptor) and, in debug builds, trusts any
// certificate, so the port answers both plain http and TLS (a self-signed key, resource /stub-backend-tls.p12).
// It is also the run's HTTP proxy (http(s).proxyHost/proxyPort, pom.xml): the hosts written in the code (the live API,
// Lego's collector, the push backend, the offline web packages' server, the picture server, the file upload) reach it
// that way; it serves each tunnel itself and dials nothing.
package com.ralsavex.yige.stub;

import com.sun.net.httpserver.Headers;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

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
 * <li>paths under /files/: the raw bytes of {@code <dataDir>/files/<name>} (downloads, images), with an ETag
 * (If-None-Match answers 304) and byte ranges (Range answers 206 with Content-Range);</li>
 * <li>a host that has a directory of its name in the data dir (e.g. {@code push.ralsavex.example/push/getchannel},
 * {@code collector.example/v1/coke}): the raw bytes of the file at the request's path there, 404 without one;</li>
 * <li>a POST naming File-Extensions (the picture server's upload): the picture is kept and answered with the URL it
 * is then served at, {@code https://<host>/files/upload/<n>.<ext>};</li>
 * <li>a multipart form POSTed to /upload (the app's file upload, UploadTask): the form's file part is kept in the
 * same way, its extension from the part's filename, and respData is {@code {"rst":<its URL>}}.</li>
 * </ul>
 * A name with no data file answers respCode -1. Every request is recorded, see {@link #requests()} and
 * {@link #received()}. A connection that opens with {@code CONNECT host:port} (the app's proxy setting) is answered
 * 200 and its tunnel served in the same way.
 */
public class StubBackend {
    /** The port the app's debug environment points at (HostConfig.localBackend). */
    public static final int DEFAULT_PORT = 18731;

    private final File dataDir;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();
    private volatile int fileBytesPerSecond;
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
        // a thread per request, so that a slow download does not hold up the others
        server.setExecutor(Executors.newCachedThreadPool(r -> daemon(new Thread(r, "stub-backend-http"))));
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/", this::handle);
        tlsServer.setExecutor(Executors.newCachedThreadPool(r -> daemon(new Thread(r, "stub-backend-https"))));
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

    /**
     * Hands one connection to the plain or the TLS server, by its first byte. A proxy's CONNECT is
     * answered first and the tunnel handed on the same way.
     */
    private void forward(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first == 'C') {
                for (int state = 0; state < 4; ) { // the CONNECT head, up to CRLF CRLF
                    int b = in.read();
                    if (b < 0) {
                        return;
                    }
                    state = b == (state % 2 == 0 ? '\r' : '\n') ? state + 1 : (b == '\r' ? 1 : 0);
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                c.getOutputStream().flush();
                first = in.read();
            }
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

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        /** The Host header without its port. */
        public final String host;
        public final String path;
        public final Headers headers;
        public final byte[] body;

        Received(String method, String host, String path, Headers headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    /** "METHOD path" of every request so far, oldest first. */
    public List<String> requests() {
        List<String> list = new ArrayList<>();
        for (Received r : received()) {
            list.add(r.method + " " + r.path);
        }
        return list;
    }

    /** Every request so far with its host, headers and body, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Sends the bodies of /files/ at most this fast on each connection, as a slow network would (0: no limit). */
    public void limitFileRate(int bytesPerSecond) {
        fileBytesPerSecond = bytesPerSecond;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            byte[] sent = readAll(exchange.getRequestBody());
            received.add(new Received(exchange.getRequestMethod(), host, path, exchange.getRequestHeaders(), sent));
            String extension = exchange.getRequestHeaders().getFirst("File-Extensions");
            if ("POST".equals(exchange.getRequestMethod()) && extension != null) {
                send(exchange, 200, "text/plain", keep(host, extension, sent).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/upload") && type.startsWith("multipart/form-data")) {
                // the form's file part: its bytes from the blank line after its head up to the next boundary
                String form = new String(sent, StandardCharsets.ISO_8859_1);
                java.util.regex.Matcher part = java.util.regex.Pattern
                        .compile("filename=\"[^\"]*\\.([^\".]*)\"[^\r]*\r\n(?:[^\r]+\r\n)*\r\n").matcher(form);
                if (part.find()) {
                    int end = form.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + "boundary=".length()), part.end());
                    String url = keep(host, part.group(1), Arrays.copyOfRange(sent, part.end(), end));
                    send(exchange, 200, "application/json;charset=utf-8", ok("{\"rst\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                File file = new File(new File(dataDir, "files"), name);
                if (uploads.containsKey(name)) {
                    sendFile(exchange, uploads.get(name));
                } else if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    sendFile(exchange, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            File hostDir = new File(dataDir, host);
            if (!host.isEmpty() && hostDir.isDirectory()) {
                File file = new File(hostDir, path);
                if (file.isFile() && file.getCanonicalPath().startsWith(hostDir.getCanonicalPath())) {
                    send(exchange, 200, "application/json;charset=utf-8", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> params = params(exchange, sent);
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

    /** Keeps an uploaded file under /files/upload/ and returns the URL it is served at. */
    private String keep(String host, String extension, byte[] data) {
        String name = "upload/" + uploadCount.incrementAndGet() + "." + extension;
        uploads.put(name, data);
        return "https://" + host + "/files/" + name;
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
    private static Map<String, String> params(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), map);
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

    /**
     * A file with its validator (ETag, from its content): 304 when If-None-Match names it, else the
     * whole file or the asked byte range (206 with Content-Range; 416 for a range past the end).
     */
    private void sendFile(HttpExchange exchange, byte[] data) throws IOException {
        Headers answer = exchange.getResponseHeaders();
        String etag = "\"" + Integer.toHexString(Arrays.hashCode(data)) + "-" + data.length + "\"";
        answer.set("ETag", etag);
        answer.set("Accept-Ranges", "bytes");
        answer.set("Content-Type", "application/octet-stream");
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        int start = 0;
        int end = data.length - 1;
        boolean ranged = false;
        String range = exchange.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = range == null ? null
                : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches()) {
            start = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Integer.parseInt(m.group(2)));
            }
            if (start > end) {
                answer.set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            answer.set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            ranged = true;
        }
        exchange.sendResponseHeaders(ranged ? 206 : 200, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int pos = start; pos <= end; ) {
                int rate = fileBytesPerSecond;
                int n = Math.min(end - pos + 1, rate > 0 ? Math.max(1, rate / 20) : 65536);
                out.write(data, pos, n);
                out.flush();
                pos += n;
                if (rate > 0) {
                    Thread.sleep(50);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
