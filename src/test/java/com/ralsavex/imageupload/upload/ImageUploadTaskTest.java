package com.ralsavex.imageupload.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralsavex.module.filetransfer.LocalHttpsServer;
import com.ralsavex.module.filetransfer.LocalTunnelProxy;
import com.sun.net.httpserver.HttpExchange;

import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.util2.UtilManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;


/**
 * ImageUploadTask compresses local pictures and posts them to the picture server (a local stand-in
 * for files.example), which answers with the picture URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG decoding, so an unreadable path decodes to null
public class ImageUploadTaskTest {

    private LocalHttpsServer server;
    private final List<byte[]> uploads = new CopyOnWriteArrayList<>();
    private final List<String> picPaths = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger();
    private Application app;
    private LocalTunnelProxy proxy;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UtilManager.init(new ModuleConfig.Builder().setApplication(app).build()); // as the app's CoreModule does
        server = new LocalHttpsServer(this::serve);
        // the picture server's host is fixed (https://files.example/); the app's client reaches it through a
        // local CONNECT proxy that leads to the local server (HttpURLConnection drops application interceptors)
        proxy = new LocalTunnelProxy(server.port()).routeAppClient();
    }

    @After
    public void tearDown() throws Exception {
        proxy.close();
        server.close();
    }

    private void serve(HttpExchange ex) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            uploads.add(body.toByteArray());
            picPaths.add(ex.getRequestHeaders().getFirst("Pic-Path"));
            byte[] reply = ("https://pic.example/p/" + counter.incrementAndGet() + ".jpg").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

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
        paths.add(new File(app.getFilesDir(), "missing/none.jpg").getAbsolutePath());
        paths.add(picture("b.jpg", 0xff3333cc).getAbsolutePath());
        AtomicReference<String[]> done = new AtomicReference<>();
        List<Integer> succeeded = new CopyOnWriteArrayList<>();
        List<Integer> started = new CopyOnWriteArrayList<>();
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

        long end = System.currentTimeMillis() + 30000;
        while (done.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        assertEquals(2, uploads.size());
        assertEquals(Arrays.asList("/zhuanzh/", "/zhuanzh/"), picPaths);
        for (byte[] body : uploads) {
            // compressed JPEG bytes
            assertTrue(body.length > 100);
            assertEquals((byte) 0xFF, body[0]);
            assertEquals((byte) 0xD8, body[1]);
        }
        String[] urls = done.get();
        Arrays.sort(urls);
        assertArrayEquals(new String[]{"https://pic.example/p/1.jpg", "https://pic.example/p/2.jpg"}, urls);
        succeeded.sort(null);
        assertEquals(Arrays.asList(0, 2), succeeded);
        assertTrue(started.contains(1));
    }
}
