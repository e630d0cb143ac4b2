/*
 * Renders text as a QR code bitmap with ZXing, optionally with the app icon drawn in the middle.
 * createQrBitmapWithLogo calls createDefaultQrBitmap, which calls createQrBitmap with black on
 * white. createQrBitmap encodes the text, paints each module into a pixel array, then crops the
 * blank margin and scales the result back to the requested size. When encoding or drawing fails,
 * the app icon drawable is returned instead of a code.
 */
package com.ralsavex.base.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.BaseResources;
import com.ralsavex.util.impl.AppUtils;

import java.util.Hashtable;

/**
 * 二维码相关工具
 */

public class QrCodeUtils {

    /**
     * 生成二维码图片
     *
     * @param widthPix        宽
     * @param heightPix       高
     * @param url             二维码内容
     * @param foregroundColor 前景色
     * @param backgroundColor 背景色
     * @return 二值化的二维码图片
     */
    public static Bitmap createQrBitmap(int widthPix, int heightPix, String url, int foregroundColor, int backgroundColor) {
        ZLog.debugFormat("QrCode:%s", "text = " + url);
        // 配置参数
        Hashtable hs = new Hashtable();
        // The UTF-8 hint lets non-ASCII content such as Chinese text be encoded.
        hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hs);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            int startX, startY;
            startX = startY = 0;
            // mark records the first dark module met in the row-major scan, which is the top-left
            // corner of the code's top-left finder pattern; its x and y give the margin widths.
            boolean mark = false;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        if (!mark) {
                            mark = true;
                            startX = x;
                            startY = y;
                        }
                        // Pixels are stored row by row, so module (x, y) lives at index y * width
                        // + x.
                        pixels[y * width + x] = foregroundColor;
                    } else {
                        pixels[y * width + x] = backgroundColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (startX > 0) {
                // 裁剪二维码四周的空白边距
                startX += 0;
                startY += 0;
                if (startX >= 0 && startY >= 0) {
                    // Assumes equal margins on opposite sides. For example, with a 300-pixel
                    // matrix, a requested width of 300 and startX 20, the crop is 260 wide and sx
                    // = 300 / 260 ≈ 1.15, so the result is scaled back to 300.
                    int w = width - startX * 2;
                    int h = height - startY * 2;
                    Matrix m = new Matrix();
                    float sx = (float) 1 * widthPix / w;
                    float sy = (float) 1 * heightPix / h;
                    m.postScale(sx, sy);
                    bitmap = Bitmap.createBitmap(bitmap, startX, startY, w, h, m, true);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException; the caller gets the app icon rather than null.
        return BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getApplicationContext().getResources(), BaseResources.DrawableRes.ic_create_qr_with_app_icon);//返回一个默认图片
    }

    /**
     * 生成二维码图片
     *
     * @param widthPix  宽
     * @param heightPix 高
     * @param url       二维码内容
     * @return 二值化的二维码方块图片
     */
    public static Bitmap createDefaultQrBitmap(int widthPix, int heightPix, String url) {
        ZLog.debugFormat("QrCode:%s", "text = " + url);
        return createQrBitmap(widthPix, heightPix, url, 0xFF000000, 0xFFFFFFFF);
    }

    /**
     * 生成带Logo的二维码
     *
     * @param widthPix   生成的二维码宽
     * @param heightPix  生成的二维码高
     * @param logoWidth  二维码中logo宽
     * @param logoHeight 二维码中logo高
     * @param url        二维码内容
     * @return 带有logo的二维码图片，内容为空时返回null
     */
    public static Bitmap createQrBitmapWithLogo(int widthPix, int heightPix, int logoWidth, int logoHeight, String url) {
        ZLog.debugFormat("QrCode:%s", "text = " + url);
        Bitmap qrBitmap = null;
        Canvas canvas;
        try {
            // Null or empty content skips all drawing and ends in the null return below.
            if (url != null && !"".equals(url) && url.length() >= 1) {
                qrBitmap = createDefaultQrBitmap(widthPix, heightPix, url);
                // The canvas draws onto the code bitmap in place, so the logo becomes part of the
                // same object that is returned.
                canvas = new Canvas(qrBitmap);
                Bitmap logo = BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getApplicationContext().getResources(), BaseResources.DrawableRes.ic_create_qr_with_app_icon);
                // The icon is stretched to logoWidth by logoHeight without keeping its aspect
                // ratio.
                Bitmap skewLogo = Bitmap.createScaledBitmap(logo, logoWidth, logoHeight, true);
                // 将logo图片按位置绘入原图
                canvas.drawBitmap(skewLogo, (qrBitmap.getWidth() - skewLogo.getWidth()) / 2,
                        (qrBitmap.getHeight() - skewLogo.getHeight()) / 2, null);
                // Both temporary logo bitmaps are recycled once drawn; the code bitmap is kept.
                logo.recycle();
                skewLogo.recycle();
                return qrBitmap.isRecycled() ? BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getApplicationContext().getResources(), BaseResources.DrawableRes.ic_create_qr_with_app_icon) : qrBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while drawing, not only an encoding failure, yields the app icon.
            return BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getApplicationContext().getResources(), BaseResources.DrawableRes.ic_create_qr_with_app_icon);
        }
        return null;
    }
}
