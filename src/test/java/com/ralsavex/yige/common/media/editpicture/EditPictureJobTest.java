/*
 * Runs the picture editor end to end against a stub backend with native graphics, so bitmaps hold
 * real pixels. Each test builds a fresh backend over a temporary directory holding a red PNG as
 * the sticker icon and a getStickerList.json that points at it. EnvConfig.transferUrl is pointed
 * at the backend and restored after the test. The test opens the editor on a black 120×90 photo,
 * waits for the sticker list, waits for the icon to be cached, taps it, saves, and checks the
 * saved file: red in the middle, dark near a corner.
 */
package com.ralsavex.yige.common.media.editpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Job: the picture editor with a sticker from a local server. Sticker mode asks the backend for the
 * sticker list, the panel shows the icon (fetched by Fresco), a tap puts it on the picture, confirm and
 * save write the edited picture with the sticker and hand its path back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPictureJobTest {

    private StubBackend backend;
    private String transferUrl;

    /** The app's backend stand-in, answering getStickerList with one sticker whose icon it also serves. */
    @Before
    public void startBackend() throws Exception {
        // nanoTime in the name gives each run its own directory.
        File data = new File(System.getProperty("java.io.tmpdir"), "stickers-" + System.nanoTime());
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/sticker.png").toPath(), png(24, 24));
        backend = new StubBackend(data).start(0);
        String base = "http://127.0.0.1:" + backend.getPort();
        // Written only after start, because the icon URL inside it needs the port the backend
        // reports.
        Files.write(new File(data, "getStickerList.json").toPath(),
                ("{\"stickers\":[{\"iconUrl\":\"" + base + "/files/sticker.png\"}]}").getBytes(StandardCharsets.UTF_8));
        transferUrl = EnvConfig.transferUrl;
        // Points the app's transfer requests at the stub; the test later finds
        // /app/transfer/getStickerList in the request log.
        EnvConfig.transferUrl = base + "/app/transfer/";
    }

    @After
    public void stopBackend() {
        EnvConfig.transferUrl = transferUrl;
        backend.stop();
    }

    /** A red square. */
    private static byte[] png(int w, int h) throws IOException {
        // 0xFF0000 is pure red in TYPE_INT_RGB, which the final pixel check in the middle of the
        // picture relies on.
        BufferedImage red = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                red.setRGB(x, y, 0xFF0000);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(red, "png", out);
        return out.toByteArray();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so
        // results from background work reach the UI; the last assert fails the test if the
        // condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void putsAServedStickerOnThePictureAndSavesIt() throws Exception {
        File photo = new File(System.getProperty("java.io.tmpdir"), "photo-" + System.nanoTime() + ".png");
        // An image that is never drawn on is all black, so any red found later came from the
        // sticker.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", photo);
        Activity editor = Robolectric.buildActivity(EditPictureActivity.class,
                new Intent().putExtra("PHOTO_PATH", photo.getAbsolutePath()).putExtra("PHOTO_POSITION", 2)
                        .putExtra("key_for_edit_business_type", "publish")).setup().get();

        editor.findViewById(R.id.a4m).performClick();
        RecyclerView panel = editor.findViewById(R.id.a4p);
        waitFor(() -> panel.getAdapter().getItemCount() == 1);
        // The request log doubles as the failure message, so a missing request shows what was
        // actually asked for.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains(" /app/transfer/getStickerList"));

        // The panel shows the icon, which Fresco fetches into its disk cache; a tap reads it from there.
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Measured and laid out by hand at 480×400 because no window does it; without a layout
        // there is no view holder at position 0 to tap.
        panel.layout(0, 0, 480, 400);
        String icon = "http://127.0.0.1:" + backend.getPort() + "/files/sticker.png";
        waitFor(() -> ImageUtils.getCachedFilePath(icon) != null);
        // Tapped only after the cache check passes, since the tap takes the icon from the cache.
        panel.findViewHolderForAdapterPosition(0).itemView.performClick();

        // xw is clicked before a7p, and the looper is then idled so the work these clicks post
        // runs before the result is read.
        editor.findViewById(R.id.xw).performClick();
        editor.findViewById(R.id.a7p).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // The PHOTO_POSITION of 2 from the start intent comes back unchanged in the result.
        assertEquals(2, result.getIntExtra("PHOTO_POSITION", -1));
        String saved = result.getStringExtra("filePath");
        assertNotNull(saved);
        assertTrue(saved, new File(saved).isFile());
        // The red sticker sits at the middle of the black picture.
        Bitmap edited = BitmapFactory.decodeFile(saved);
        assertEquals(120, edited.getWidth());
        // (60, 45) is the centre of the 120×90 picture; red above 200 with green below 60 leaves
        // room for blending, while (5, 5) is near a corner and must stay dark.
        int middle = edited.getPixel(60, 45);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 60);
        assertTrue(Color.red(edited.getPixel(5, 5)) < 40);
    }
}
