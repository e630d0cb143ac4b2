package com.dortefen.lego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.lego.clientlog.Lego;
import com.dortefen.lego.clientlog.LegoLogDispatcher;
import com.dortefen.lego.service.LegoSendAndWriteService;
import com.dortefen.lego.util.LegoPrefs;
import com.dortefen.lego.util.ProcessUtils;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.stub.StubBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

/**
 * An action logged with ActionLogger is written by LegoSendAndWriteService to its log file, then
 * zipped and uploaded to the collector address of the app's own Lego config (collector.example,
 * which the run's proxy setting leads to the stand-in backend).
 */
@RunWith(RobolectricTestRunner.class)
public class LegoJobTest {
    private StubBackend backend;
    private Application app;
    private LegoSendAndWriteService service;
    private int startId;

    @Before
    public void setUp() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
        app = RuntimeEnvironment.getApplication();
        // The service runs in its own process (manifest): there Lego.init only keeps the context.
        setProcessName(app.getPackageName() + ":lego");
        service = Robolectric.buildService(LegoSendAndWriteService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        service.onDestroy();
        setProcessName(null);
        // Lego keeps the log dir of the first run's files dir; the next test has its own.
        Field logDir = Lego.class.getDeclaredField("logDir");
        logDir.setAccessible(true);
        logDir.set(Lego.getInstance(), null);
    }

    private static void setProcessName(String name) throws Exception {
        Field cached = ProcessUtils.class.getDeclaredField("cachedProcessName");
        cached.setAccessible(true);
        cached.set(null, name);
    }

    /** Hands the intents the app started for the Lego service over to it, as the system would. */
    private void deliverStartedIntents() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (LegoSendAndWriteService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, ++startId);
            }
        }
    }

    /** Delivers the app's config, logs a banner click and returns the line once the service wrote it. */
    private String writeAction(File marking) throws Exception {
        deliverStartedIntents();
        ActionLogger.logPairs(app, "pageHome", "clickBanner", "pos", "3");
        deliverStartedIntents();
        // the service thread writes the line; read until it is there
        assertTrue("no log line", LocalServers.await(() -> read(marking).contains("clickBanner"), 10000));
        return read(marking);
    }

    @Test
    public void actionIsWrittenThenUploaded() throws Exception {
        // App's start-up intents: its own config (app id only, so the built-in collector address).
        File marking = new File(app.getFilesDir(), "lego/marking.txt");
        String written = writeAction(marking);
        assertTrue(written, written.contains("pageHome") && written.contains("pos"));

        LegoLogDispatcher.startSendLog(app);
        deliverStartedIntents();
        assertTrue("no upload", LocalServers.await(() -> upload() != null, 10000));
        StubBackend.Received upload = upload();
        assertTrue(URLDecoder.decode(unzipFirstEntry(upload.body), "utf-8").contains("clickBanner"));
        assertTrue(upload.headers.getFirst("Content-Type").startsWith("multipart/form-data; boundary="));
        // an accepted upload clears the sent logs
        assertTrue(LocalServers.await(() -> !new File(app.getFilesDir(), "lego/marking").exists(), 10000));
        assertFalse(marking.exists());
    }

    @Test
    public void deviceDetailsAreSentAsRequestHeaders() throws Exception {
        writeAction(new File(app.getFilesDir(), "lego/marking.txt"));
        LegoLogDispatcher.startSendLog(app);
        deliverStartedIntents();
        assertTrue("no upload", LocalServers.await(() -> upload() != null, 10000));
        assertEquals("android", upload().headers.getFirst("lego_os"));
    }

    @Test
    public void commonParamSavedByAnEarlierRunGoesIntoTheWrittenAction() throws Exception {
        // An earlier run of the Lego process saved a common trace param.
        LegoPrefs.saveCommonTraceParams(app, new JSONObject().put("lastPage", "detail"));
        // The restarted service gets the app's config first, then the action.
        String written = writeAction(new File(app.getFilesDir(), "lego/marking.txt"));
        assertTrue(written, written.contains("lastPage") && written.contains("detail"));
    }

    /** The marking log's upload to the collector, or null. */
    private StubBackend.Received upload() {
        for (StubBackend.Received r : backend.received()) {
            if ("collector.example".equals(r.host) && "/v1/coke".equals(r.path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void actionsWithoutConfigOrWithOddPairsAreDropped() throws Exception {
        // The service never got the app's start-up config.
        while (shadowOf(app).getNextStartedService() != null) {
            // dropped
        }
        ActionLogger.logPairs(app, "pageHome", "click", "odd");
        ActionLogger.logPairs(app, "", "click");
        assertEquals(null, shadowOf(app).getNextStartedService());

        // no config given or saved: the service writes nothing
        ActionLogger.logPairs(app, "pageHome", "click");
        deliverStartedIntents();
        Thread.sleep(1000);
        assertFalse(new File(app.getFilesDir(), "lego/marking.txt").exists());
    }

    private static String read(File file) {
        try {
            return URLDecoder.decode(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The zip part of the multipart body: its first entry as text. */
    private static String unzipFirstEntry(byte[] body) throws java.io.IOException {
        for (int i = 0; i + 3 < body.length; i++) {
            if (body[i] == 'P' && body[i + 1] == 'K' && body[i + 2] == 3 && body[i + 3] == 4) {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, i, body.length - i))) {
                    if (zip.getNextEntry() != null) {
                        return new String(readAll(zip), StandardCharsets.UTF_8);
                    }
                }
            }
        }
        return "";
    }
}
