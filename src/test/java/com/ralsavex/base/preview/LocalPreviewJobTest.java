/*
 * Drives the picture preview pages through PreviewNavigator on a Robolectric-built BaseActivity,
 * using small PNGs that setUp writes to the app cache. One test draws a link as a QR image and
 * opens the original-picture preview on it. It long-presses the picture and picks the QR row, then
 * checks that the decoded link reaches a local HTTPS stub and that the stub's verdict title
 * appears. A second, blank page must show the no-code message without another request. The other
 * tests check the one-based page title and that back removes the preview from
 * android.R.id.content.
 */
package com.ralsavex.base.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.uilib.UiTestSupport;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.util.setup.UtilModule;
import com.ralsavex.yige.AppDriver;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local pictures are previewed full screen over the page, from the given one, and closed with back;
 * in the original-picture preview a long press opens the menu, whose QR item recognises a code in
 * the picture (sent to the command service, its verdict shown) or says that there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPreviewJobTest {

    /**
     * Built anew by setUp for each test; its fragment manager hosts both the preview pages and the
     * dialogs they open.
     */
    private BaseActivity activity;
    /**
     * Absolute paths of three blank PNGs; index i holds the file named pic i, in the order setUp
     * writes them.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The util module is handed this application before the navigator and the activity are set
        // up; the listener argument is left null.
        new UtilModule().execute(new ModuleConfig.Builder().setApplication(app).build(), null);
        // Registered before any show call, so the navigator's show methods in every test run after
        // it.
        PreviewNavigator.registerClassProvider();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Three pictures give a pager with a first, middle and last page, so a start at index 1
        // can be told apart from both ends.
        for (int i = 0; i < 3; i++) {
            File file = new File(app.getCacheDir(), "pic" + i + ".png");
            // A new ARGB_8888 bitmap holds only transparent pixels, so these pictures contain no
            // QR code; they only need to decode as PNG.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG decoding, as the QR reader needs pixels
    public void longPressMenuRecognisesQrCodeInPicture() throws Exception {
        // Copy-on-write because the server's handler adds on its own thread while the test thread
        // reads the size and the entries.
        List<String> judged = new CopyOnWriteArrayList<>();
        // Each request's raw query and form body are joined with '&' and URL-decoded into one
        // string, so the assertions find judgecontent wherever the client put it.
        HttpsServer server = LocalServers.https("/zz/", exchange -> {
            byte[] body = new byte[4096];
            // One read of up to 4096 bytes; read gives -1 on an empty body, which Math.max turns
            // into 0 so new String gets a zero length.
            int n = exchange.getRequestBody().read(body);
            judged.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery() + "&" + new String(body, 0, Math.max(n, 0), "UTF-8"), "UTF-8"));
            // respCode 0 with a result title that the test then waits to see on screen.
            byte[] answer = ("{\"respCode\":0,\"errMsg\":\"\",\"respData\":{\"judgeType\":\"url\",\"resultTitle\":\"风险网址\","
                    + "\"content\":\"该网址存在风险\",\"buttons\":[{\"operationId\":0,\"btnText\":\"关闭\"}]}}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact length is declared before the body is written, and close then ends the
            // exchange.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        try {
            UiTestSupport.init("http://127.0.0.1:" + server.getAddress().getPort() + "/zz/");
            File qr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
            // A 240x240 matrix; each true cell becomes a black pixel and every other cell white,
            // giving a plain black-on-white code.
            BitMatrix matrix = new QRCodeWriter().encode("https://m.app.example/u/12345", BarcodeFormat.QR_CODE, 240, 240);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(240, 240, android.graphics.Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            try (FileOutputStream out = new FileOutputStream(qr)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // Page 0 is the QR image and page 1 a blank picture, so the two chooseQrItem calls
            // cover the found and the not-found cases.
            OriginalMediaView preview = PreviewNavigator.showOriginalPreview(activity.getSupportFragmentManager(),
                    PreviewNavigator.toMediaVos(Arrays.asList(qr.getAbsolutePath(), paths.get(0))), 0);
            // Enabled before any long press, as chooseQrItem asserts that the QR row is in the
            // menu.
            preview.setQrScanEnabled(true);
            // Lets the pager lay out and load its pictures before findPicture searches the view
            // tree.
            AppDriver.run(300);

            chooseQrItem(preview, 0);
            // Waits up to 20 s for the verdict title from the stub's answer; on failure the
            // message shows everything the stub received.
            assertTrue(judged.toString(), AppDriver.runUntil(20000, () -> AppDriver.findByText(activity, "风险网址") != null));
            // The sent judgecontent must be the encoded link, which only comes from actually
            // decoding the picture's pixels.
            assertTrue(judged.get(0), judged.get(0).contains("judgecontent=https://m.app.example/u/12345"));

            preview.showImageAt(1);
            AppDriver.run(300);
            chooseQrItem(preview, 1);
            // The blank page must bring up the no-code message within 3 s.
            assertTrue(AppDriver.runUntil(3000, () -> AppDriver.findByText(activity, "未识别到二维码") != null));
            // Still one request: a picture without a code is not sent to the service.
            assertEquals(1, judged.size());
        } finally {
            // The dialogs' shown-state is static: closed here, so that no later test finds one open.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogPage) {
                    ((DialogPage) f).close();
                }
            }
            // Idle runs the pending dialog-closing work before the server is stopped.
            shadowOf(Looper.getMainLooper()).idle();
            server.stop(0);
        }
    }

    /** Long-presses the picture of that page; the menu shows its rows, and the QR row is chosen. */
    private void chooseQrItem(OriginalMediaView preview, int page) {
        // The page number is matched against the Integer tag on each picture's parent; see
        // findPicture.
        View picture = findPicture(preview.getView(), page);
        // performLongClick returns true only when a listener consumed the press, so this fails if
        // nothing handles it.
        assertTrue(picture.performLongClick());
        AppDriver.run(300);
        View save = AppDriver.findByText(activity, "保存图片");
        View qrRow = AppDriver.findByText(activity, "识别假冒二维码");
        assertTrue(save != null && qrRow != null);
        // In window coordinates the QR row's top must lie at or below the save row's bottom: a
        // save row at y 100 with height 48 needs the QR row at 148 or lower; zero heights mean the
        // rows were never laid out.
        int[] saveAt = new int[2];
        int[] qrAt = new int[2];
        save.getLocationInWindow(saveAt);
        qrRow.getLocationInWindow(qrAt);
        assertTrue("rows not laid out one under the other", save.getHeight() > 0 && qrRow.getHeight() > 0
                && qrAt[1] >= saveAt[1] + save.getHeight());
        assertTrue(AppDriver.clickText(activity, "识别假冒二维码"));
        AppDriver.run(300);
    }

    /**
     * Depth-first search for the ExcellentDraweeView whose direct parent is tagged with this page
     * number; the first match in child order wins, and null means none was found.
     */
    private static View findPicture(View view, int page) {
        // The instanceof test guards the unboxing, so a null or non-Integer tag just skips this
        // view.
        if (view instanceof ExcellentDraweeView && ((View) view.getParent()).getTag() instanceof Integer
                && (Integer) ((View) view.getParent()).getTag() == page) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPicture(((ViewGroup) view).getChildAt(i), page);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void localPicturesArePreviewedFromTheChosenOne() {
        List<MediaVo> media = PreviewNavigator.toMediaVos(paths);
        // Start index 1 is the second of the three pictures.
        PreviewNavigator.showLocalPreview(activity.getSupportFragmentManager(), media, 1);
        // Idle runs the pending fragment transaction so the preview is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof LocalMediaView);
        TextView title = shown.getView().findViewById(BaseResources.IdRes.image_pager_title);
        // The title counts from one: index 1 of 3 reads "2 / 3".
        assertEquals("2 / 3", title.getText().toString());

        // Back must pop the preview and leave nothing in android.R.id.content.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void newMediaKeepsTheTitleOfThePageShown() {
        List<MediaVo> media = PreviewNavigator.toMediaVos(paths);
        PreviewNavigator.showLocalPreview(activity.getSupportFragmentManager(), media, 0);
        shadowOf(Looper.getMainLooper()).idle();

        LocalMediaView shown = (LocalMediaView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Moves to the last page, then hands over the same three items again; the title must stay
        // on the page in view, index 2 giving "3 / 3", instead of going back to the first.
        shown.setCurrentImage(2);
        shown.setMediaData(media, media, media.size());
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = shown.getView().findViewById(BaseResources.IdRes.image_pager_title);
        assertEquals("3 / 3", title.getText().toString());
    }
}
