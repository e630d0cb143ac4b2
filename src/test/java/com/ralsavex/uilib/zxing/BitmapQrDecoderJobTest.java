/*
 * Renders a ZXing-encoded QR code into an ARGB bitmap and reads it back with BitmapQrDecoder
 * through bitmapToYuv, then decodeQrCode. A plain white bitmap must give null rather than throw.
 */
package com.ralsavex.uilib.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsavex.uilib.zxing.bitmap.BitmapQrDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A QR code read from a bitmap the way the image preview does it: RGB to YUV, then the decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapQrDecoderJobTest {

    /**
     * The writer scales the code to fill size by size; a set matrix cell is a dark module. Pixels
     * are row-major, so for size 240 the cell x=5, y=2 lands at 2*240+5=485.
     */
    private static Bitmap qrBitmap(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride equals the width because rows are packed with no padding.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    private static Result decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Width and height are passed separately because the YUV array carries no dimensions.
        return BitmapQrDecoder.decodeQrCode(BitmapQrDecoder.bitmapToYuv(w, h, bitmap), w, h);
    }

    @Test
    public void qrCodeInBitmapIsDecoded() throws Exception {
        Result result = decode(qrBitmap("https://m.app.example/u/12345", 240));
        assertNotNull(result);
        assertEquals("https://m.app.example/u/12345", result.getText());
    }

    @Test
    public void bitmapWithoutCodeGivesNull() {
        // A new bitmap starts transparent; erasing to white gives a uniform bright image with no
        // finder pattern, so the decoder finds nothing.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(decode(blank));
    }
}
