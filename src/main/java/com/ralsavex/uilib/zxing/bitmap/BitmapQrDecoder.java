/*
 * Decodes QR codes from still images. decodeSampledBitmapFromFile loads an image file at reduced
 * resolution, bitmapToYuv turns the bitmap's pixels into a luminance-first buffer (Y plane, then
 * interleaved V/U pairs), and decodeQrCode runs ZXing's QR reader on that buffer.
 * calculateInSampleSize picks the power-of-two downsampling factor for the load step. bitmapToYuv
 * recycles the bitmap it is given, so callers must not use that bitmap afterwards.
 */
package com.ralsavex.uilib.zxing.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsavex.uilib.zxing.camera.YuvLuminanceSource;

import java.util.Hashtable;

/**
 * 从图片解码二维码的工具类
 */
public class BitmapQrDecoder {

    /**
     * 将RGB的图片转换为YUV的数组
     */

    public static byte[] bitmapToYuv(int width, int height, Bitmap bitmap) {
        int size = width * height;
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each dimension is rounded up to even so the buffer has room for one V/U pair per 2x2
        // block; for 5x3 this gives 6*4*3/2 = 36 bytes.
        int y_width = width % 2 == 0 ? width : width + 1;
        int y_height = height % 2 == 0 ? height : height + 1;
        byte[] yuv = new byte[(y_width * y_height * 3) / 2];
        convertRgbToYuv(yuv, pixels, width, height);
        // The bitmap is released here, after its pixels were copied into the int array, so the
        // caller's reference becomes unusable.
        bitmap.recycle();
        return yuv;
    }

    /**
     * Writes Y for every pixel from index 0, then one V,U pair (V first) after the luminance plane
     * for each pixel on an even row and even column, using integer BT.601 coefficients; pure white
     * 255,255,255 gives y = (56228>>8)+16 = 235 and u = v = 128.
     */
    private static void convertRgbToYuv(byte[] yuv, int[] rgb, int width, int height) {
        int frameSize = width * height;
        int r, g, b, y, u, v, index = 0, yIndex = 0;
        int uvIndex = frameSize;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Alpha bits are masked off and ignored.
                r = (rgb[index] & 0xff0000) >> 16;
                g = (rgb[index] & 0xff00) >> 8;
                b = rgb[index] & 0xff;
                index++;

                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                // Clamping keeps each value in 0..255 before the narrowing cast to byte.
                y = Math.max(0, Math.min(y, 255));
                u = Math.max(0, Math.min(u, 255));
                v = Math.max(0, Math.min(v, 255));

                yuv[yIndex++] = (byte) y;
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uvIndex++] = (byte) v;
                    yuv[uvIndex++] = (byte) u;
                }
            }
        }
    }

    /**
     * Doubles the factor while both halved sides stay above the request; for 4000x3000 with a
     * request of 800x600: 1 gives 2000>800 and 1500>600, 2 gives 1000 and 750, 4 stops at
     * 375<=600, so 4 is returned and the image decodes at 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size keep a factor of 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static @Nullable
    Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns null when no QR code is found, because the ReaderException is swallowed; hints ask
     * ZXing for UTF-8 text, the slower thorough search and QR format only.
     */
    public static Result decodeQrCode(byte[] yuv, int width, int height) {
        Result qrCodeResult = null;
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); // 设置尽力解码
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
            // The buffer must hold at least width*height luminance bytes, which bitmapToYuv's
            // output does for the same dimensions.
            YuvLuminanceSource source = new YuvLuminanceSource(yuv, width,
                    height, 0, 0, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            qrCodeResult = reader.decode(bitmap, hints);

        } catch (ReaderException readerException) {
        }
        return qrCodeResult;
    }
}
