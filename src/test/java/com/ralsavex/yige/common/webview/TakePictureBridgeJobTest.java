package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.common.upload.UploadTask;
import com.ralsavex.yige.common.upload.response.UploadResult;
import com.ralsavex.yige.common.util.TaskLauncher;
import com.ralsavex.yige.stub.StubBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The page asks "takePicture" through the bridge: the system camera opens for the page with request
 * code 2 and an output file; once the camera has written a JPEG there and answered RESULT_OK, the
 * shot is uploaded and the page's callback gets the uploaded picture. The upload server (the fixed
 * https://appeal.example/upload) is reached through the run's proxy setting: the stand-in backend keeps the file.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
public class TakePictureBridgeJobTest {

    private StubBackend backend;
    private WebHostList hosts;

    @Before
    public void setUp() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
        hosts = WebHostList.serve("127.0.0.1:1");
    }

    @After
    public void tearDown() throws Exception {
        hosts.close();
        backend.stop();
    }

    @Test
    public void pictureTakenForThePageIsUploadedAndHandedToIt() throws Exception {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:1/auth.html")).setup().get();
        // The bridge serves only pages on the fetched host list, so the call must wait for that
        // fetch or it is refused.
        WebHostList.awaitFetched();
        ShadowWebView web = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        ((JSCall) web.getJavascriptInterface("ralsavexMApplication")).invoke("takePicture",
                "{\"callback\":\"onPhoto\",\"requestId\":\"p1\",\"photoMinPixel\":\"100\",\"compressQuality\":\"0.8\"}");
        // In PAUSED looper mode nothing posted to the main thread runs until idle(), so the camera
        // request would not be started yet.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Only the low 16 bits are compared, because a request made from a fragment can carry
        // extra bits above them; the low bits hold the code the page asked with.
        assertEquals(WebviewFragment.TAKE_PICTURE_RESULT_CODE, camera.requestCode & 0xffff);

        // The camera app writes its JPEG to the output it was given and answers.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        String js = null;
        // The upload runs off the main thread, so each turn idles the looper to let its answer
        // reach the page. This waits up to 500 × 20 ms = 10 s. It stops only on script naming the
        // upload host, since other script may be evaluated first.
        for (int i = 0; i < 500 && (js == null || !js.contains("appeal.example")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            js = web.getLastEvaluatedJavascript();
        }
        assertNotNull(js);
        assertTrue(js, js.startsWith("onPhoto('0',"));
        // The callback reads onPhoto('0',{...}); the prefix and the closing ")" are cut away to
        // leave the JSON.
        JSONObject data = new JSONObject(js.substring("onPhoto('0',".length(), js.length() - 1));
        assertEquals("0", data.getString("code"));
        assertEquals("p1", data.getString("requestId"));
        assertEquals("https://appeal.example/files/upload/1.jpg", data.getString("photoString"));
        // What went up is the compressed copy next to the shot.
        StubBackend.Received upload = backend.received().stream().filter(r -> r.path.equals("/upload")).findFirst().get();
        // ISO-8859-1 maps every byte to one char, so the binary multipart body can be searched as
        // text. The quote ends the file name in the form.
        assertTrue(new String(upload.body, StandardCharsets.ISO_8859_1).contains("_0.jpg\""));
    }

    /** A file the upload form takes no part for (neither .jpg nor .mp4) is answered as a failure. */
    @Test
    public void fileTheFormCannotCarryIsReportedAsFailed() throws Exception {
        File png = File.createTempFile("shot", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        AtomicBoolean failed = new AtomicBoolean();
        TaskLauncher.startFileTask(png, new UploadTask.UploadCallback() {
            @Override public void onFailed() { failed.set(true); }
            @Override public void onStart() { }
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(UploadResult uploadResult) { }
        });
        // The upload fails off the main thread; this waits up to 250 × 20 ms = 5 s.
        for (int i = 0; i < 250 && !failed.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed.get());
    }
}
