/*
 * Runs ImageUploadTask against the StubBackend with three paths, the middle one missing. Only the
 * two real pictures must be posted as JPEG to files.example, and their URLs must come back through
 * onComplete. setUp gives UtilManager the test Application and starts the backend, and tearDown
 * stops it. The test writes its pictures into the app's files directory, starts the task, and
 * pumps the main looper until onComplete delivers the URLs.
 */
package com.ralsavex.imageupload.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.util2.UtilManager;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;


/**
 * ImageUploadTask compresses local pictures and posts them to the picture server (files.example,
 * which the run's proxy setting leads to the stand-in backend), which answers with the picture URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG decoding, so an unreadable path decodes to null
public class ImageUploadTaskTest {

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UtilManager.init(new ModuleConfig.Builder().setApplication(app).build()); // as the app's CoreModule does
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Writes a 200x120 bitmap filled with one color as a quality-95 JPEG under filesDir, so each
     * test picture decodes for real.
     */
    private File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    @Test
    public void uploadsTwoPicturesAndLeavesOutABadPath() throws Exception {
        List<String> paths = new ArrayList<>();
        paths.add(picture("a.jpg", 0xffcc3333).getAbsolutePath());
        // This file is never created, so with native graphics it decodes to null. Index 1 must
        // therefore be left out of the uploads and the URLs.
        paths.add(new File(app.getFilesDir(), "missing/none.jpg").getAbsolutePath());
        paths.add(picture("b.jpg", 0xff3333cc).getAbsolutePath());
        AtomicReference<String[]> done = new AtomicReference<>();
        List<Integer> succeeded = new CopyOnWriteArrayList<>();
        List<Integer> started = new CopyOnWriteArrayList<>();
        // Only onSuccess, onComplete and onStart record anything; the other callbacks do nothing.
        ImageUploadTask task = new ImageUploadTask(paths, new ImageUploadTask.UploadCallback() {
            public void startUpload() { }
            public void onLoadingPercent(int index, float percent) { }
            public void onSuccess(int index) { succeeded.add(index); }
            public void onComplete(String[] sources) { done.set(sources); }
            public void update(float totalProgress, int completeCount) { }
            public void onStart(int position) { started.add(position); }
            public void onUploadNotwifiCancel() { }
        }, null);
        task.start();

        // Each pass idles the main looper so callbacks queued there run. The loop ends when
        // onComplete sets the URLs and fails after 30 s of wall time.
        long end = System.currentTimeMillis() + 30000;
        while (done.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        List<StubBackend.Received> uploads = new ArrayList<>();
        // The backend records every request it gets; only those for files.example are picture
        // uploads.
        for (StubBackend.Received r : backend.received()) {
            if ("files.example".equals(r.host)) {
                uploads.add(r);
            }
        }
        // Two uploads for three paths: the missing file sent nothing.
        assertEquals(2, uploads.size());
        for (StubBackend.Received upload : uploads) {
            assertEquals("POST /", upload.method + " " + upload.path);
            // Every upload carries the same Pic-Path header.
            assertEquals("/zhuanzh/", upload.headers.getFirst("Pic-Path"));
            // compressed JPEG bytes
            assertTrue(upload.body.length > 100);
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the body is the compressed picture
            // and not the raw bitmap.
            assertEquals((byte) 0xFF, upload.body[0]);
            assertEquals((byte) 0xD8, upload.body[1]);
        }
        String[] urls = done.get();
        // The order of uploads is not fixed, so the URLs are sorted before comparing; the backend
        // answers with 1.jpg and 2.jpg.
        Arrays.sort(urls);
        assertArrayEquals(new String[]{"https://files.example/files/upload/1.jpg", "https://files.example/files/upload/2.jpg"}, urls);
        succeeded.sort(null);
        assertEquals(Arrays.asList(0, 2), succeeded);
        // The bad path still reaches onStart, although it gets no onSuccess.
        assertTrue(started.contains(1));
    }
}
