/*
 * Tests FileTransfer downloads, and one chunk upload, against a StubBackend that serves files from
 * a temporary folder. setUp fills a SIZE-byte buffer from a seeded Random and writes it under
 * files/ and plain.test/. It then binds a FileTransferService instance for FileTransfer to reach
 * and prepares reflective access to DataBaseService.onHandleIntent. Started services do not run by
 * themselves under Robolectric, so pump idles the main looper and passes each queued
 * DataBaseService intent to onHandleIntent. It repeats this until a condition holds or the timeout
 * fails the test. The tests cover chunk counts, stop and resume, servers without ranges, errors,
 * cancellation and an unreadable upload chunk.
 */
package com.ralsavex.module.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralsavex.module.filetransfer.download.TaskListener;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.module.filetransfer.service.DataBaseService;
import com.ralsavex.module.filetransfer.service.FileTransferService;
import com.ralsavex.module.filetransfer.upload.ChunkUploadTask;
import com.ralsavex.module.filetransfer.upload.FileChunkRequestBody;
import com.ralsavex.module.filetransfer.upload.UploadRequestInterceptor;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import okhttp3.Response;

/**
 * FileTransfer.download of a file from the stand-in backend (its host reached through the run's proxy
 * setting): Range requests split over two chunk threads, a stop in the middle, and a second download
 * that resumes from the stored chunk offsets once the stand-in answers the stored ETag with 304.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferDownloadTest {

    /**
     * 2*1024*1024+12345 = 2109497 bytes, between the sizes 1048576 and 5242880 for which
     * getConnectionCount returns 2 and 3, and SIZE/2 = 1054748 is where the second chunk is taken
     * to start.
     */
    private static final int SIZE = 2 * 1024 * 1024 + 12345; // 1..5 MB: two chunks
    /**
     * Its path part, /files/app.apk, is what ranges() filters the received requests by.
     */
    private static final String URL = "https://cdn.test/files/app.apk";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled from Random(7), so the bytes are the same on every run and the downloaded file can be
     * compared byte for byte.
     */
    private final byte[] data = new byte[SIZE];
    private Application app;
    private StubBackend backend;
    private DataBaseService dbService;
    /**
     * Called reflectively so that pump can run each DataBaseService operation synchronously on the
     * test thread.
     */
    private Method onHandleIntent;
    private FileTransferService service;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(data);
        app = RuntimeEnvironment.getApplication();
        // the stand-in's data: the file under /files/ (ranges, ETag), and a host answering raw files (no ranges)
        File dir = tmp.newFolder("backend");
        new File(dir, "files").mkdirs();
        new File(dir, "plain.test").mkdirs();
        Files.write(new File(dir, "files/app.apk").toPath(), data);
        Files.write(new File(dir, "plain.test/whole.bin").toPath(), data);
        backend = ShellTestSupport.startBackend(dir);
        // Created but never started; pump calls its onHandleIntent directly instead of leaving the
        // work to a worker thread.
        dbService = Robolectric.buildIntentService(DataBaseService.class).create().get();
        onHandleIntent = DataBaseService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        service = Robolectric.setupService(FileTransferService.class);
        ComponentName name = new ComponentName(app, FileTransferService.class);
        // Registers the binder, so a bindService call for FileTransferService connects to this
        // instance under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(app, FileTransferService.class)));
    }

    @After
    public void tearDown() {
        service.onUnbind(new Intent(app, FileTransferService.class));
        backend.stop();
    }

    /** The Range headers of the requests for path so far. */
    private List<String> ranges(String path) {
        List<String> ranges = new ArrayList<>();
        for (StubBackend.Received r : backend.received()) {
            // Requests without a Range header are skipped, so the list holds only the ranged
            // requests for the path, in the order received.
            if (r.path.equals(path) && r.headers.getFirst("Range") != null) {
                ranges.add(r.headers.getFirst("Range"));
            }
        }
        return ranges;
    }

    /** Runs the main looper and the queued DataBaseService operations until the condition holds. */
    private void pump(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper is idled first, so posted callbacks run and can start services before the
            // queue is drained.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Every started-service intent is taken off the queue, but only those for
            // DataBaseService are run; the others are dropped.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (DataBaseService.class.getName().equals(intent.getComponent().getClassName())) {
                    onHandleIntent.invoke(dbService, intent);
                }
            }
            if (done.getAsBoolean()) return;
            // Fails the test once the deadline passes; a condition that is already true returns
            // after a single round, as pump(() -> true, ...) relies on.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsInChunksStopsAndResumes() throws Exception {
        File target = new File(app.getCacheDir(), "update.apk");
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

        backend.limitFileRate(256 * 1024); // slow enough to stop it in the middle
        FileTransfer.setDebug(true);
        FileTransfer.init(app);
        FileTransfer.download(URL, target.getAbsolutePath(), listener);
        // both chunks are under way and have stored some progress
        pump(() -> ranges("/files/app.apk").size() == 3 && progress.get() != null && progress.get().getSofar() > 300 * 1024, 30000);
        // The sleep and one extra pump round let in-flight progress messages and database writes
        // land before the id and connection count are read.
        Thread.sleep(200);
        pump(() -> true, 1000);
        String taskId = progress.get().getId();
        assertEquals(2, progress.get().getConnectionCount());
        FileTransfer.stopTask(taskId);
        // The stop counts as done once TransferManager has dropped the task; the later sleep and
        // pump flush whatever the stopped threads post, and finished must still be null because a
        // stop is not a completion.
        pump(() -> TransferManager.getInstance().getTask(taskId) == null, 5000);
        Thread.sleep(300);
        pump(() -> true, 1000);
        assertEquals(null, finished.get());
        // Marks how many ranged requests the first attempt made, so the second attempt's requests
        // are the tail of the list.
        int firstRound = ranges("/files/app.apk").size();

        // the same download again: 304 on the stored ETag, then each chunk asks from where it stopped
        backend.limitFileRate(0);
        FileTransfer.download(URL, target.getAbsolutePath(), listener);
        pump(() -> finished.get() != null, 30000);

        List<String> all = ranges("/files/app.apk");
        List<String> resumed = all.subList(firstRound, all.size());
        // Exactly two ranged requests in the second round, one per chunk.
        assertEquals(2, resumed.size());
        long chunk2Start = SIZE / 2;
        boolean firstResumed = false, secondResumed = false;
        for (String r : resumed) {
            // For a header such as bytes=1054748-2109496, the text from index 6 (just after
            // bytes=) up to the dash gives the start offset 1054748.
            long start = Long.parseLong(r.substring(6, r.indexOf('-')));
            // A resumed first chunk starts above 0 and below 1054748, and a resumed second chunk
            // starts above 1054748; a chunk starting over at exactly 0 or 1054748 matches neither,
            // so the assertion fails.
            if (start > 0 && start < chunk2Start) firstResumed = true;
            if (start > chunk2Start) secondResumed = true;
        }
        assertTrue(resumed.toString(), firstResumed && secondResumed);
        // Despite the stop, the file must equal the seeded bytes, the total must be SIZE, and at
        // least two progress callbacks must have come.
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertEquals(SIZE, finished.get().getTotal());
        assertTrue(progressValues.size() >= 2);
    }

    @Test
    public void chunkCountFollowsFileSizeAndServersWithoutRangeOrWithErrorsAreHandled() throws Exception {
        DownloadStrategy strategy = TransferManager.getInstance().getDownloadStrategy();
        // 0 bytes gives 0 connections, 1048575 gives 1, 1048576 gives 2, 5242880 gives 3 and
        // 104857600 gives 5.
        assertEquals(0, strategy.getConnectionCount(0));
        assertEquals(1, strategy.getConnectionCount(1048575));
        assertEquals(2, strategy.getConnectionCount(1048576));
        assertEquals(3, strategy.getConnectionCount(5242880));
        assertEquals(5, strategy.getConnectionCount(104857600));
        // With the same second argument of 101, splitting is allowed at 65537 bytes but not at
        // 65536, so the size must be above 64 KiB.
        assertTrue(TransferManager.isSplitAllowed(64 * 1024 + 1, 101));
        assertTrue(!TransferManager.isSplitAllowed(64 * 1024, 101));

        FileTransfer.init(app);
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
        File whole = new File(app.getCacheDir(), "whole.bin");
        FileTransfer.download("https://plain.test/whole.bin", whole.getAbsolutePath(), listener);
        pump(() -> finished.get() != null, 30000);
        // Without range support the download uses one connection and records isRangeSupported as
        // false, yet the bytes still match.
        assertEquals(1, finished.get().getConnectionCount());
        assertTrue(!finished.get().isRangeSupported());
        assertArrayEquals(data, Files.readAllBytes(whole.toPath()));

        // an unexpected status (404) is reported as error 99; a non-http address as well
        FileTransfer.download("https://cdn.test/files/missing.bin", new File(app.getCacheDir(), "missing.bin").getAbsolutePath(), listener);
        // Each error is awaited before the next download starts, so the two codes arrive in this
        // order.
        pump(() -> errors.size() == 1, 10000);
        FileTransfer.download("ftp://cdn.test/file.bin", new File(app.getCacheDir(), "ftp.bin").getAbsolutePath(), listener);
        pump(() -> errors.size() == 2, 10000);
        assertEquals(java.util.Arrays.asList(99, 99), errors);
    }

    /** A task cancelled before it has connected ends and tells its listener so. */
    @Test
    public void cancelBeforeTheTaskConnectsEndsIt() throws Exception {
        FileTransfer.init(app);
        AtomicInteger finished = new AtomicInteger();
        TaskListener task = new TaskListener.Builder().withUrl(URL)
                .withLocalPath(new File(app.getCacheDir(), "never.apk").getAbsolutePath())
                .addListener(new DownloadListener() {
                    @Override
                    public void onFinish(LaunchDownloadModel task) {
                        finished.incrementAndGet();
                    }
                }).build();
        // The task is cancelled before it is ever started.
        task.cancel();
        // Checked right after cancel returns, so onFinish has to be called synchronously, and only
        // once.
        assertEquals(1, finished.get());
    }

    /** A cancelled download leaves the task lists, so a network change does not start it again. */
    @Test
    public void cancelledDownloadLeavesTheTaskLists() throws Exception {
        FileTransfer.init(app);
        String id = TransferManager.getInstance().startDownload(URL, new File(app.getCacheDir(), "cancelled.apk").getAbsolutePath(),
                new DownloadListener() {}, false, false, null);
        // The task is looked up from the map and cancelled, and the same id must then be missing
        // from it.
        TransferManager.getInstance().getDownloadTasks().get(id).cancel();
        assertEquals(null, TransferManager.getInstance().getDownloadTasks().get(id));
    }

    @Test
    public void stopWhileTheChunksWaitForAThreadEndsTheTask() throws Exception {
        FileTransfer.init(app);
        AtomicReference<LaunchDownloadModel> started = new AtomicReference<>();
        AtomicInteger deleted = new AtomicInteger();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onStart(LaunchDownloadModel task) {
                started.set(task);
            }

            @Override
            public void onDelete(LaunchDownloadModel task) {
                deleted.incrementAndGet();
            }
        };
        // uploads hold every thread of the pool the chunks run on, so both chunks wait in its queue
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TransferManager.getInstance().getUploadExecutor();
        CountDownLatch uploads = new CountDownLatch(1);
        // One blocking job for each thread the pool may have, all held by the latch until finally
        // releases them.
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(() -> {
                try {
                    uploads.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        try {
            FileTransfer.download(URL, new File(app.getCacheDir(), "queued.apk").getAbsolutePath(), listener);
            // Two runnables in the pool's queue show that both chunks are waiting for a thread
            // when the stop is sent.
            pump(() -> started.get() != null && pool.getQueue().size() == 2, 30000);
            FileTransfer.stopTask(started.get().getId());
            // the stop reports onDelete itself, and the task's end (state 3) reports it once more
            pump(() -> deleted.get() == 2, 5000);
        } finally {
            // Releasing the latch lets the blocked jobs and queued chunks finish, and pump waits
            // for the pool to go idle so later tests have its threads back.
            uploads.countDown();
            pump(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 5000);
        }
    }

    /** A chunk whose file cannot be read is not taken for uploaded when the server answers its request. */
    @Test
    public void chunkOfAFileThatCannotBeReadIsNotUploaded() throws Exception {
        FileTransfer.init(app);
        // Posts the chunk body as the request; the other hooks return 0 or null because only how
        // run handles an unreadable file is under test.
        UploadRequestInterceptor<Object> post = new UploadRequestInterceptor<Object>() {
            public long getRemoteSize(String url, Object tag) { return 0; }
            public Request.Builder buildRequest(Request.Builder b, FileChunkRequestBody body, Object tag, String path, long start, long end) { return b.post(body); }
            public Object createTag(String url) { return null; }
            public String resolveUrl(List<Response> responses, Object tag, String localUrl) { return null; }
        };
        // gone.bin is never created, so reading bytes 0 to 1023 of it cannot succeed.
        ChunkUploadTask chunk = new ChunkUploadTask.Builder().setChunkIndex(1).setHost("https://cdn.test/chunk")
                .setFilePath(new File(app.getCacheDir(), "gone.bin").getAbsolutePath()).setStartOffset(0).setEndOffset(1023)
                .setCountDownLatch(new CountDownLatch(1)).setRequestInterceptor(post).build();
        // run is called on the test thread, so the result is known as soon as it returns.
        chunk.run();
        assertTrue(!chunk.isCompleted());
    }
}
