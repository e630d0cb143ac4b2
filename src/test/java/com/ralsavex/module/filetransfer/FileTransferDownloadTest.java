package com.ralsavex.module.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.init.NetConfig;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * FileTransfer.download of a file from a local server: Range requests split over two chunk
 * threads, a stop in the middle, and a second download that resumes from the stored chunk offsets.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferDownloadTest {

    private static final int SIZE = 2 * 1024 * 1024 + 12345; // 1..5 MB: two chunks
    private static final String ETAG = "\"v1\"";

    private final byte[] data = new byte[SIZE];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final CountDownLatch gate = new CountDownLatch(1);
    private final AtomicLong throttledBytes = new AtomicLong();
    private volatile int status;
    private volatile boolean rangeSupported = true;
    private Application app;
    private LocalHttpsServer server;
    private DataBaseService dbService;
    private Method onHandleIntent;
    private boolean debugMode;
    private Field clientField;
    private Object originalClient;
    private FileTransferService service;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(data);
        app = RuntimeEnvironment.getApplication();
        debugMode = NetConfig.debugMode;
        NetConfig.debugMode = true; // the app's debug switch: its client then trusts the local certificate
        clientField = HttpClientProvider.class.getDeclaredField("client");
        clientField.setAccessible(true);
        originalClient = clientField.get(null);
        clientField.set(null, null); // built again on first use, in debug mode
        server = new LocalHttpsServer(this::serve);
        dbService = Robolectric.buildIntentService(DataBaseService.class).create().get();
        onHandleIntent = DataBaseService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        service = Robolectric.setupService(FileTransferService.class);
        ComponentName name = new ComponentName(app, FileTransferService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(app, FileTransferService.class)));
    }

    @After
    public void tearDown() throws Exception {
        clientField.set(null, originalClient);
        service.onUnbind(new Intent(app, FileTransferService.class));
        NetConfig.debugMode = debugMode;
        gate.countDown();
        server.close();
    }

    /** Serves the file with ETag and Range; while the gate is closed, chunk requests stall after 300 KB. */
    private void serve(HttpExchange ex) {
        try {
            if (status != 0) {
                ex.sendResponseHeaders(status, -1);
                return;
            }
            if (ETAG.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                ex.getResponseHeaders().add("ETag", ETAG);
                ex.sendResponseHeaders(304, -1);
                return;
            }
            String range = rangeSupported ? ex.getRequestHeaders().getFirst("Range") : null;
            long start = 0, end = SIZE - 1;
            if (range != null) {
                ranges.add(range);
                String[] se = range.substring("bytes=".length()).split("-", -1);
                start = Long.parseLong(se[0]);
                if (!se[1].isEmpty()) end = Long.parseLong(se[1]);
            }
            ex.getResponseHeaders().add("ETag", ETAG);
            if (range != null) ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + SIZE);
            ex.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
            boolean chunkRequest = range != null && !"bytes=0-".equals(range);
            OutputStream out = ex.getResponseBody();
            long sent = 0;
            for (long pos = start; pos <= end; pos += 4096) {
                int n = (int) Math.min(4096, end - pos + 1);
                if (chunkRequest && gate.getCount() > 0) {
                    if (sent >= 300 * 1024) {
                        gate.await(20, TimeUnit.SECONDS);
                    } else {
                        Thread.sleep(8);
                        throttledBytes.addAndGet(n);
                    }
                }
                out.write(data, (int) pos, n);
                sent += n;
            }
            out.close();
        } catch (Exception ignored) {
            // the client closed or cancelled the call
        } finally {
            ex.close();
        }
    }

    /** Runs the main looper and the queued DataBaseService operations until the condition holds. */
    private void pump(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (DataBaseService.class.getName().equals(intent.getComponent().getClassName())) {
                    onHandleIntent.invoke(dbService, intent);
                }
            }
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsInChunksStopsAndResumes() throws Exception {
        File target = new File(app.getCacheDir(), "update.apk");
        String url = server.url("/app.apk");
        AtomicReference<LaunchDownloadModel> progress = new AtomicReference<>();
        AtomicReference<LaunchDownloadModel> finished = new AtomicReference<>();
        List<Long> progressValues = new CopyOnWriteArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onPause(LaunchDownloadModel task) { // message 5: progress
                progress.set(task);
                progressValues.add(task.getSofar());
            }

            @Override
            public void onCancel(LaunchDownloadModel task) { // message 7: done
                finished.set(task);
            }
        };

        FileTransfer.setDebug(true);
        FileTransfer.init(app);
        FileTransfer.download(url, target.getAbsolutePath(), listener);
        // both chunks have stored some progress and are now stalled by the server
        pump(() -> progress.get() != null && throttledBytes.get() >= 2 * 300 * 1024 - 8192, 30000);
        Thread.sleep(200);
        pump(() -> true, 1000);
        String taskId = progress.get().getId();
        assertEquals(2, progress.get().getConnectionCount());
        FileTransfer.stopTask(taskId);
        gate.countDown();
        pump(() -> TransferManager.getInstance().getTask(taskId) == null, 5000);
        Thread.sleep(300);
        pump(() -> true, 1000);
        assertEquals(null, finished.get());
        int firstRound = ranges.size();

        // the same download again: 304 on the stored ETag, then each chunk asks from where it stopped
        FileTransfer.download(url, target.getAbsolutePath(), listener);
        pump(() -> finished.get() != null, 30000);

        List<String> resumed = ranges.subList(firstRound, ranges.size());
        assertEquals(2, resumed.size());
        long chunk2Start = SIZE / 2;
        boolean firstResumed = false, secondResumed = false;
        for (String r : resumed) {
            long start = Long.parseLong(r.substring(6, r.indexOf('-')));
            if (start > 0 && start < chunk2Start) firstResumed = true;
            if (start > chunk2Start) secondResumed = true;
        }
        assertTrue(resumed.toString(), firstResumed && secondResumed);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertEquals(SIZE, finished.get().getTotal());
        assertTrue(progressValues.size() >= 2);
    }

    @Test
    public void chunkCountFollowsFileSizeAndServersWithoutRangeOrWithErrorsAreHandled() throws Exception {
        DownloadStrategy strategy = TransferManager.getInstance().getDownloadStrategy();
        assertEquals(0, strategy.getConnectionCount(0));
        assertEquals(1, strategy.getConnectionCount(1048575));
        assertEquals(2, strategy.getConnectionCount(1048576));
        assertEquals(3, strategy.getConnectionCount(5242880));
        assertEquals(5, strategy.getConnectionCount(104857600));
        assertTrue(TransferManager.isSplitAllowed(64 * 1024 + 1, 101));
        assertTrue(!TransferManager.isSplitAllowed(64 * 1024, 101));

        FileTransfer.init(app);
        gate.countDown();
        AtomicReference<LaunchDownloadModel> finished = new AtomicReference<>();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onCancel(LaunchDownloadModel task) {
                finished.set(task);
            }

            @Override
            public void onError(LaunchDownloadModel task, Exception exception, int errorCode) {
                errors.add(errorCode);
            }
        };

        // a server that ignores Range answers 200: one connection fetches the whole file
        rangeSupported = false;
        File whole = new File(app.getCacheDir(), "whole.bin");
        FileTransfer.download(server.url("/whole.bin"), whole.getAbsolutePath(), listener);
        pump(() -> finished.get() != null, 30000);
        assertEquals(1, finished.get().getConnectionCount());
        assertTrue(!finished.get().isRangeSupported());
        assertArrayEquals(data, Files.readAllBytes(whole.toPath()));

        // an unexpected status is reported as error 99; a non-http address as well
        status = 500;
        FileTransfer.download(server.url("/broken.bin"), new File(app.getCacheDir(), "broken.bin").getAbsolutePath(), listener);
        pump(() -> errors.size() == 1, 10000);
        FileTransfer.download("ftp://127.0.0.1/file.bin", new File(app.getCacheDir(), "ftp.bin").getAbsolutePath(), listener);
        pump(() -> errors.size() == 2, 10000);
        assertEquals(java.util.Arrays.asList(99, 99), errors);
    }

    private void sendConnectivity(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    @Test
    public void networkLossStopsTheDownloadAndWifiRestartsIt() throws Exception {
        File target = new File(app.getCacheDir(), "net.apk");
        AtomicReference<LaunchDownloadModel> finished = new AtomicReference<>();
        AtomicReference<LaunchDownloadModel> stopped = new AtomicReference<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDelete(LaunchDownloadModel task) { // TaskListener.stop
                stopped.set(task);
            }

            @Override
            public void onCancel(LaunchDownloadModel task) {
                finished.set(task);
            }
        };
        FileTransfer.init(app);
        FileTransfer.download(server.url("/net.apk"), target.getAbsolutePath(), listener);
        pump(() -> throttledBytes.get() >= 2 * 300 * 1024 - 8192, 30000);
        Thread.sleep(200);

        // the service hears of network changes through NetStateReceiver
        sendConnectivity(false);
        pump(() -> stopped.get() != null, 10000);
        Thread.sleep(300);
        pump(() -> true, 1000);
        assertEquals(null, finished.get());
        int firstRound = ranges.size();

        gate.countDown();
        sendConnectivity(true);
        pump(() -> finished.get() != null, 30000);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertTrue(ranges.size() > firstRound);
    }
}
