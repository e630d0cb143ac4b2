/*
 * Draws goods posters with GoodsPosterRenderer, using a generated QR bitmap and one-colour avatar
 * and goods pictures, saves them as PNGs in the cache and reads the files back. One test decodes
 * the whole saved image with ZXing and expects the share link, after checking the width and an
 * upper bound on the height. The other compares a priced and a free poster's heights and checks
 * how formatPrice trims a price string.
 */
package com.ralsavex.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralsavex.base.helper.QrCodeUtils;
import com.ralsavex.base.share.model.GoodsPosterRenderer;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.util.setup.UtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * A goods poster is drawn the way the share flow drives it (QR, avatar, goods picture) and written
 * to a PNG that holds a readable QR code of the share link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterJobTest {

    /**
     * Set in setUp before each test; the renderer and the cache directory both come from it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new UtilModule().execute(new ModuleConfig.Builder().setApplication(app).build(), null);
    }

    /**
     * A 120x90 bitmap of one colour for the avatar and goods slots; its content only has to be a
     * valid bitmap.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Decodes the bytes on disk, not the renderer's bitmap, so the checks see what saveToFile
     * wrote; BitmapFactory gives null for bytes it cannot decode.
     */
    private static Bitmap decode(File file) throws java.io.IOException {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Only the price varies between calls, and it is part of the file name, so the priced and free
     * posters go to separate files.
     */
    private File render(String price) {
        GoodsPosterRenderer poster = new GoodsPosterRenderer(app, 1, "小集", "九成新相机", price, "199");
        poster.setQrImage(QrCodeUtils.createDefaultQrBitmap(GoodsPosterRenderer.QR_CODE_SIZE,
                GoodsPosterRenderer.QR_CODE_SIZE, "https://m.example.com/goods/42"));
        poster.setAvatarBitmap(solid(Color.BLUE));
        poster.setProductImage(solid(Color.GREEN), 0);
        File file = new File(app.getCacheDir(), "poster-" + price + ".png");
        // saveToFile must report success before the file is handed back for decoding.
        assertTrue(poster.saveToFile(file.getPath()));
        return file;
    }

    @Test
    public void goodsPosterIsSavedWithReadableQrCode() throws Exception {
        // 128.50 is a non-zero price, so the price block is part of this poster.
        Bitmap saved = decode(render("128.50"));
        assertNotNull(saved);
        assertEquals(750, saved.getWidth());
        assertTrue(saved.getHeight() < 1380);

        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // The whole poster goes to the reader, so the code must be found among the text and
        // pictures, not in a cropped slot.
        RGBLuminanceSource source = new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels);
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals("https://m.example.com/goods/42", text);
    }

    @Test
    public void freeGoodsPosterLeavesOutThePriceBlock() throws Exception {
        int priced = decode(render("128.50")).getHeight();
        // A price of "0" must give a shorter poster than 128.50, which shows that the price block
        // was left out.
        int free = decode(render("0")).getHeight();
        assertTrue("free " + free + " priced " + priced, free < priced);
        GoodsPosterRenderer poster = new GoodsPosterRenderer(app, 1, "u", "d", "1", null);
        // Zeros after the point are dropped, 12.50 to 12.5 and 12.00 to 12, while a whole number
        // such as 100 keeps its own zeros.
        assertEquals("12.5", poster.formatPrice("12.50"));
        assertEquals("12", poster.formatPrice("12.00"));
        assertEquals("100", poster.formatPrice("100"));
    }
}
