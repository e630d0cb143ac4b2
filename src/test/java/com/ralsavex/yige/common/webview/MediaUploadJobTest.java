package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo;
import com.ralsavex.yige.stub.StubBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;


/**
 * Job: picked media uploaded and the result handed to JS. The page asks chooseAndUploadPhotos through
 * the bridge, the picker opens for the page, its picture is uploaded to the picture server (the fixed
 * https://files.example/, which the run's proxy setting leads to the stand-in backend) and the page's
 * callback gets the picture URL.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
public class MediaUploadJobTest {

    private StubBackend backend;
    private WebHostList hosts;

    @Before
    public void setUp() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
        // The page's host:port is listed so the bridge answers it.
        hosts = WebHostList.serve("127.0.0.1:1");
    }

    @After
    public void tearDown() {
        hosts.close();
        backend.stop();
    }

    @Test
    public void pickedPictureIsUploadedAndItsUrlHandedToThePage() throws Exception {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:1/publish.html")).setup().get();
        WebHostList.awaitFetched();
        ShadowWebView web = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        ((JSCall) web.getJavascriptInterface("ralsavexMApplication"))
                .invoke("chooseAndUploadPhotos", "{\"callback\":\"onPhotos\",\"maxCount\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(SelectPictureActivityVersionTwo.class.getName(), pick.intent.getComponent().getClassName());
        // maxCount reaches the picker as a String extra named "SIZE".
        assertEquals("3", pick.intent.getStringExtra("SIZE"));

        // The picker answers with the chosen picture, as it does on "done".
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(picture("pick.jpg"));
        // The result carries the picked paths as the "dataList" string list.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", dataList));

        // Waits until the answer names the upload host, which happens only after the upload has
        // returned.
        String js = awaitAnswer(web, "files.example");
        assertTrue(js, js.startsWith("onPhotos('0',"));
        JSONObject data = new JSONObject(js.substring("onPhotos('0',".length(), js.length() - 1));
        assertEquals("1", data.getString("code"));
        // The backend stores the first upload of the run as 1.jpg. A fresh backend per test keeps
        // it at 1.
        assertEquals("https://files.example/files/upload/1.jpg", data.getString("msg"));
    }

    /**
     * selectImageV2 from a page whose pictures fill one slot fewer than its maximum: the picture
     * picked into the free slot is uploaded and answered in that slot, the others as they were.
     */
    @Test
    public void pictureAddedToTheFreeSlotIsUploadedIntoIt() throws Exception {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                WebHostList.route("http://127.0.0.1:1/publish.html")).setup().get();
        WebHostList.awaitFetched();
        ShadowWebView web = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        String a = picture("a.jpg");
        String b = picture("b.jpg");
        ((JSCall) web.getJavascriptInterface("ralsavexMApplication")).invoke("selectImageV2", "{\"callback\":\"onImages\","
                + "\"maxCount\":\"3\",\"imagePaths\":\"" + a + "|" + b + "\",\"imageUrls\":\"https://pic.example/a.jpg|https://pic.example/b.jpg\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPictureActivityVersionTwo.class.getName(), pick.intent.getComponent().getClassName());
        // The existing paths go to the picker in page order, so it opens with them already chosen.
        assertEquals(Arrays.asList(a, b), pick.intent.getStringArrayListExtra("key_for_pic_paths"));

        // The picker returns all three, with a and b unchanged. Only c.jpg is new.
        ArrayList<String> dataList = new ArrayList<>(Arrays.asList(a, b, picture("c.jpg")));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", dataList));

        String js = awaitAnswer(web, "上传完成");
        assertTrue(js, js.startsWith("onImages('0',"));
        JSONObject data = new JSONObject(js.substring("onImages('0',".length(), js.length() - 1));
        // a and b keep their page URLs without being uploaded again. Only c.jpg goes up, as 1.jpg.
        assertEquals("https://pic.example/a.jpg|https://pic.example/b.jpg|https://files.example/files/upload/1.jpg", data.getString("imageUrls"));
        // Paths are answered in the order the picker returned them.
        assertEquals(String.join("|", dataList), data.getString("imagePaths"));
    }

    /** A JPEG in the app's files, as the picker hands over; its path. */
    private static String picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real, decodable 200x120 JPEG, so any decode or compress step in the upload path
            // succeeds.
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return picture.getAbsolutePath();
    }

    /** The page's last answer once it holds the text, waiting for the upload. */
    private static String awaitAnswer(ShadowWebView web, String text) throws InterruptedException {
        String js = null;
        // At most 1500 × 20 ms, about 30 s. The sleep gives the upload's background thread time to
        // finish between looper runs.
        for (int i = 0; i < 1500 && (js == null || !js.contains(text)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            js = web.getLastEvaluatedJavascript();
        }
        // Returns the last answer even if it never held the text; the caller's assertions then
        // fail on it.
        assertNotNull(js);
        return js;
    }
}
