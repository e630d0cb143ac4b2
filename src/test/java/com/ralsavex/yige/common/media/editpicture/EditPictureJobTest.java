package com.ralsavex.yige.common.media.editpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Job: the picture editor with a sticker from a local server. Sticker mode asks the backend for the
 * sticker list, the panel shows the icon, a tap puts it on the picture, confirm and save write the
 * edited picture and hand its path back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPictureJobTest {

    private StubBackend backend;
    private String transferUrl;

    /** The app's backend stand-in, answering getStickerList with one sticker whose icon it also serves. */
    @Before
    public void startBackend() throws Exception {
        File data = new File(System.getProperty("java.io.tmpdir"), "stickers-" + System.nanoTime());
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/sticker.png").toPath(), png(24, 24));
        backend = new StubBackend(data).start(0);
        String base = "http://127.0.0.1:" + backend.getPort();
        Files.write(new File(data, "getStickerList.json").toPath(),
                ("{\"stickers\":[{\"iconUrl\":\"" + base + "/files/sticker.png\"}]}").getBytes(StandardCharsets.UTF_8));
        transferUrl = EnvConfig.transferUrl;
        EnvConfig.transferUrl = base + "/app/transfer/";
    }

    @After
    public void stopBackend() {
        EnvConfig.transferUrl = transferUrl;
        backend.stop();
    }

    private static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void putsAServedStickerOnThePictureAndSavesIt() throws Exception {
        File photo = new File(System.getProperty("java.io.tmpdir"), "photo-" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", photo);
        Activity editor = Robolectric.buildActivity(EditPictureActivity.class,
                new Intent().putExtra("PHOTO_PATH", photo.getAbsolutePath()).putExtra("PHOTO_POSITION", 2)
                        .putExtra("key_for_edit_business_type", "publish")).setup().get();

        editor.findViewById(R.id.a4m).performClick();
        RecyclerView panel = editor.findViewById(R.id.a4p);
        waitFor(() -> panel.getAdapter().getItemCount() == 1);
        assertTrue(backend.requests().toString(), backend.requests().toString().contains(" /app/transfer/getStickerList"));

        // The panel shows the icon; a tap reads it from Fresco's disk cache. Fresco's own fetch needs its
        // native memory pool (libimagepipeline.so), which does not load here, so the test puts the
        // served icon into that cache as the fetch would.
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 400);
        String icon = "http://127.0.0.1:" + backend.getPort() + "/files/sticker.png";
        try (InputStream in = new URL(icon).openStream()) {
            Fresco.getImagePipelineFactory().getMainFileCache().insert(
                    DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(icon), null), WriterCallbacks.from(in));
        }
        assertNotNull(ImageUtils.getCachedFilePath(icon));
        panel.findViewHolderForAdapterPosition(0).itemView.performClick();

        editor.findViewById(R.id.xw).performClick();
        editor.findViewById(R.id.a7p).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(2, result.getIntExtra("PHOTO_POSITION", -1));
        String saved = result.getStringExtra("filePath");
        assertNotNull(saved);
        assertTrue(saved, new File(saved).isFile());
    }
}
