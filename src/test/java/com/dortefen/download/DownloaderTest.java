/*
 * Each test uses a JDK HttpServer on a free loopback port and counts every request in hits. It
 * serves a 40000-byte pattern at /video.mp4 with a length, the same bytes at /stream.mp4 without a
 * length, and 404 for any other path. Before each test, Downloader's static diskCache is cleared
 * by reflection, so the cache is built on this test's directory. The download helper then drains
 * the main looper, so the callback's result is ready when it returns. The last test drives
 * HttpFilesHandler directly instead of Downloader.
 */
package com.dortefen.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortefen.cache.download.FileDownloadFinishCallBack;
import com.dortefen.cache.download.HttpFilesHandler;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloader fetches a file from a local server into its disk cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final byte[] body = new byte[40000];
    private String base;
    private final List<Float> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A varying pattern makes a truncated or shifted copy fail assertArrayEquals; for example,
        // i = 9 gives 279, which wraps to the byte 23.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        // The cache is created once per process on the first download's directory.
        Field cache = Downloader.class.getDeclaredField("diskCache");
        cache.setAccessible(true);
        cache.set(null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            if (exchange.getRequestURI().getPath().equals("/video.mp4")) {
                // Passing body.length sends a Content-Length of 40000, so the downloader knows the
                // total up front.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            } else if (exchange.getRequestURI().getPath().equals("/stream.mp4")) {
                // sent chunked, without a Content-Length
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            } else {
                // A length of -1 sends the 404 with no body at all.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadResult download(String url) {
        // A one-element array lets the anonymous callback hand its result out, because the
        // callback can only capture effectively final locals.
        final DownloadResult[] result = new DownloadResult[1];
        DownloadConfig config = new DownloadConfig.Builder(RuntimeEnvironment.getApplication())
                .addCallback(new DownloadCallback() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void progress(String cacheKey, long read, long total, float progress) {
                        // reported is a field, so it collects progress from every download made in
                        // one test.
                        reported.add(progress);
                    }

                    @Override
                    public void onFinish(DownloadResult r) {
                        result[0] = r;
                    }
                }).build();
        // Robolectric reports no free space unless told; the downloader needs 20 MiB.
        ShadowStatFs.registerStats(config.getCacheDir(), 100000, 100000, 100000);
        Downloader.newInstance().download(url, config);
        // Callbacks posted to the main looper run only here; if onFinish was not reached by then,
        // the helper returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void fileIsDownloadedIntoTheCacheAndServedFromItAfterwards() throws Exception {
        DownloadResult first = download(base + "/video.mp4");

        assertNotNull(first);
        assertEquals(0, first.getCode());
        assertArrayEquals(body, Files.readAllBytes(Paths.get(first.getAbsolutePath())));
        assertEquals(1, hits.get());

        DownloadResult second = download(base + "/video.mp4");
        assertEquals(0, second.getCode());
        assertEquals(first.getAbsolutePath(), second.getAbsolutePath());
        // hits is still 1, so the second download came from the cache.
        assertEquals("a cache hit skips the network", 1, hits.get());
    }

    @Test
    public void bodyOfUnknownLengthIsDownloadedWithoutNegativeProgress() throws Exception {
        DownloadResult result = download(base + "/stream.mp4");

        assertEquals(0, result.getCode());
        assertArrayEquals(body, Files.readAllBytes(Paths.get(result.getAbsolutePath())));
        for (Float progress : reported) {
            assertTrue(reported.toString(), progress >= 0f);
        }
    }

    @Test
    public void httpErrorIsReportedAndNothingIsCached() {
        DownloadResult result = download(base + "/missing.mp4");

        // A 404 must produce this failure code, with the status in the result's text and no file
        // path.
        assertEquals(-1101, result.getCode());
        assertTrue(result.toString(), result.toString().contains("http response code = 404"));
        assertNull(result.getAbsolutePath());
        download(base + "/missing.mp4");
        // Two hits show the failed download was not cached, so the repeat request went to the
        // server again.
        assertEquals(2, hits.get());
    }

    @Test
    public void stoppedFileDownloadIsReportedAsFailure() {
        final List<String> results = new ArrayList<>();
        HttpFilesHandler<File> handler = new HttpFilesHandler<>(new String[]{base + "/video.mp4"}, new OkHttpClient(),
                new FileDownloadFinishCallBack<File>() {
                    @Override
                    public void onLoading(long totalSize, long currentSize, int index, int total) {
                    }

                    @Override
                    public void onSuccess(File file, int index) {
                        results.add("success, " + file.length() + " bytes");
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        results.add("failure");
                    }
                }, true);
        // Stopping before execution means the handler is already stopped when its work starts.
        handler.stop();
        String target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stopped.mp4").getPath();
        // Runnable::run runs the background work on the test thread, so the download finishes
        // within this call; the idle below then delivers the main-thread callbacks.
        handler.executeOnExecutor(Runnable::run, new Request[]{new Request.Builder().url(base + "/video.mp4").build()},
                new String[]{target}, true);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry, a failure, shows that a stopped download reports no success.
        assertEquals("[failure]", results.toString());
    }
}
