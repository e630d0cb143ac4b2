/*
 * Tests an uploader against one local HTTP server that plays both the token service and the
 * storage service. Each request is logged in ops as "token:<md5>" or "<op>:<Authorization
 * header>", and the file bytes carried by slice requests are added to sliceBytes. The upload
 * helper writes a file of the requested size and sends every request from the uploader to that
 * server. It then runs the main looper so the completion callback can deliver its result. The
 * tests check the returned code and URL, and the order and number of logged operations.
 */
package com.dortefen.upload2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortefen.upload.core.UploadCallback;
import com.dortefen.upload.core.UploadConfig;
import com.dortefen.upload3.TaskResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * WosUploader asks the token service for a signature and then uploads the file, in slices when it
 * is larger than the slice threshold. Both services are a local server on 127.0.0.1; the client
 * sends the uploader's hosts there.
 */
@RunWith(RobolectricTestRunner.class)
public class WosUploaderTest {

    /**
     * Created fresh for each test on a port the system picks; upload reads that port back for its
     * redirect.
     */
    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence a concurrent list.
     */
    private final List<String> ops = new CopyOnWriteArrayList<>();
    /**
     * Running total of filecontent payload bytes over all slice data requests; volatile because
     * the handler thread writes it and the test thread reads it.
     */
    private volatile long sliceBytes;

    /**
     * Finds the multipart part with this name, skips any further header lines up to the blank
     * line, and returns the first line of its value, or null when no such part exists. For
     * example, name="op", CRLF, CRLF, then upload_slice_init gives "upload_slice_init".
     */
    private static String field(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            // ISO-8859-1 maps each byte to exactly one char, so binary slice data keeps its length
            // and the char offsets below count bytes.
            String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            String path = exchange.getRequestURI().getPath();
            String reply;
            // The reply hands out signature sig-1 and file name u1.mp4, which later appear in the
            // Authorization headers and the returned URL.
            if (path.equals("/transfer/getwostoken")) {
                ops.add("token:" + field(body, "md5"));
                reply = "{\"respCode\":0,\"respData\":{\"code\":0,\"data\":\"sig-1\",\"fileName\":\"u1.mp4\"}}";
            } else {
                String op = field(body, "op");
                ops.add(op + ":" + exchange.getRequestHeaders().getFirst("Authorization"));
                if ("upload_slice_init".equals(op)) {
                    reply = "{\"code\":0,\"data\":{\"session\":\"s-1\",\"slice_size\":524288}}";
                } else if ("upload_slice_data".equals(op)) {
                    // The payload runs from just past the blank line after the filecontent headers
                    // to the CRLF before the last boundary, so the count is right only while
                    // filecontent is the final part.
                    int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"filecontent\"")) + 4;
                    int end = body.lastIndexOf("\r\n--");
                    sliceBytes += end - start;
                    // Echoes the request's offset back as the session offset.
                    reply = "{\"code\":0,\"data\":{\"session\":\"s-1\",\"offset\":" + field(body, "offset") + "}}";
                } else {
                    // Any other op, such as finish or a single-request upload, gets an access URL
                    // built from the request path, so the asserted URL reflects the path the
                    // uploader used.
                    reply = "{\"code\":0,\"data\":{\"access_url\":\"https://storage.acme.example" + path + "\"}}";
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The file is named by size, so the two tests write separate files.
     */
    private TaskResult upload(int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip" + size + ".mp4");
        byte[] data = new byte[size];
        // The cast wraps, giving the repeating byte pattern 0 to 255.
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        Files.write(file.toPath(), data);
        final int port = server.getAddress().getPort();
        // Keeps each request's path and query but sends it over plain HTTP to the local server,
        // whatever host the uploader chose.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl local = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(local).build());
        }).build();
        final TaskResult[] result = new TaskResult[1];
        UploadConfig config = UploadConfig.builder(RuntimeEnvironment.getApplication())
                .setClient(client)
                .setListener(new UploadCallback() {
                    @Override
                    public boolean isCancelled() {
                        // Never cancels, so every upload runs to the end.
                        return false;
                    }

                    @Override
                    public void progress(String tag, long writtenBytes, long totalBytes, float percent) {
                    }

                    @Override
                    public void complete(TaskResult r) {
                        result[0] = r;
                    }
                }).build();
        WosUploader.upload(file.getAbsolutePath(), config);
        // Runs the tasks queued on the main looper so a completion posted there reaches result[0];
        // if complete has not run by then, the helper returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void largeFileIsUploadedInSlicesWithTheTokenSignature() throws Exception {
        // 1200000 bytes against 524288-byte slices gives 524288 + 524288 + 151424.
        TaskResult result = upload(1200000);

        assertNotNull(result);
        assertEquals(0, result.getCode());
        assertEquals("https://storage.acme.example/YOUR_APP_ID/acme/u1.mp4", result.getUrl());
        // The message prints the whole log if the first entry is wrong.
        assertTrue(ops.toString(), ops.get(0).startsWith("token:"));
        assertEquals("upload_slice_init:sig-1", ops.get(1));
        // 1200000 bytes in 512 KiB slices: three data requests, then the finish request.
        assertEquals("upload_slice_data:sig-1", ops.get(2));
        assertEquals("upload_slice_data:sig-1", ops.get(4));
        assertEquals("upload_slice_finish:sig-1", ops.get(5));
        assertEquals(6, ops.size());
        // The slice payloads together must equal the file size, so every byte went out exactly
        // once.
        assertEquals(1200000, sliceBytes);
    }

    @Test
    public void smallFileIsUploadedInOneRequest() throws Exception {
        // 1000 bytes stays below the slice threshold: one token request, then one upload request,
        // and no slice requests.
        TaskResult result = upload(1000);

        assertEquals(0, result.getCode());
        assertEquals("https://storage.acme.example/YOUR_APP_ID/acme/u1.mp4", result.getUrl());
        assertEquals(2, ops.size());
        assertEquals("upload:sig-1", ops.get(1));
    }
}
