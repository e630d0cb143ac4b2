/*
 * Stamps a QR code onto a caller-supplied image and saves the result. The QR bitmap is generated
 * in the constructor, either at the default 240x240 or as a square of the given width.
 * setAvatarBitmap passes the source image to drawWatermark, which copies it into a new RGB_565
 * bitmap and draws the QR code either at a fixed offset or near the bottom-right corner.
 * saveToFile then writes that bitmap through the inherited saveBitmap and recycles both bitmaps.
 */
package com.ralsavex.base.share.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralsavex.base.helper.QrCodeUtils;

/**
 * Describe: 水印添加器/二维码水印
 */
public class WatermarkProcessor extends PosterRenderer {
    private final Bitmap watermark;
    private final boolean recycleSource;
    private Bitmap outputBitmap;
    private int targetWidth = -1, targetHeight = -1;
    private int marginRight = 30;
    private int marginBottom = 30;
    /**
     * -1 means "not set"; the first constructor leaves the offsets at -1, which selects
     * bottom-right placement.
     */
    private int offsetX = -1, offsetY = -1;


    /**
     * @param qrContent     二维码内容
     * @param recycleSource 是否回收非空的源图
     */
    public WatermarkProcessor(String qrContent, boolean recycleSource) {
        this.recycleSource = recycleSource;
        watermark = QrCodeUtils.createDefaultQrBitmap(240, 240, qrContent);
    }

    /**
     * @param qrContent     二维码内容
     * @param recycleSource 是否回收非空的源图
     * @param width         二维码宽度
     * @param height        二维码高度
     * @param offsetX       二维码的X位置
     * @param offsetY       二维码的Y位置
     */
    public WatermarkProcessor(String qrContent, boolean recycleSource, int width, int height, int offsetX, int offsetY, int code_margin, int corner_radius) {
        this.recycleSource = recycleSource;
        if (width >= 1 && height >= 1) {
            // Only width is used for both sides, so the code is a width x width square.
            watermark = QrCodeUtils.createQrBitmap(width, width, qrContent, code_margin, corner_radius);
        } else {
            watermark = QrCodeUtils.createDefaultQrBitmap(240, 240, qrContent);
        }
        // Negative offsets are clamped to 0, so this constructor always selects fixed placement.
        this.offsetX = offsetX <= 0 ? 0 : offsetX;
        this.offsetY = offsetY <= 0 ? 0 : offsetY;
    }


    @Override
    public void setAvatarBitmap(Bitmap avatarBitmap) {
        drawWatermark(avatarBitmap, watermark);
    }

    @Override
    public boolean saveToFile(String filePath) {
        boolean result = saveBitmap(filePath, outputBitmap);
        recycleBitmap(watermark);
        recycleBitmap(outputBitmap);
        return result;
    }


    /**
     * 绘制水印
     */
    public void drawWatermark(Bitmap bitmapSource, Bitmap qrCode) {
        Canvas canvas;
        // With no positive target size, the output matches the source pixel for pixel; otherwise
        // the source is scaled to the target size.
        if (targetWidth < 1 || targetHeight < 1) {
            outputBitmap = Bitmap.createBitmap(bitmapSource.getWidth(), bitmapSource.getHeight(), Bitmap.Config.RGB_565);
            canvas = new Canvas(outputBitmap);
            canvas.drawBitmap(bitmapSource, 0, 0, null);
        } else {
            outputBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            canvas = new Canvas(outputBitmap);
            canvas.drawBitmap(bitmapSource, new Rect(0, 0, bitmapSource.getWidth(), bitmapSource.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);
        }
        if (offsetX > -1 && offsetY > -1) {
            canvas.drawBitmap(qrCode, offsetX, offsetY, null);
        } else {
            // Places the code 30 px from the right and bottom edges: for a 1080x1920 source and a
            // 240 px code, it is drawn at (810, 1650).
            canvas.drawBitmap(qrCode, bitmapSource.getWidth() - qrCode.getWidth() - marginRight, bitmapSource.getHeight() - qrCode.getHeight() - marginBottom, null);
        }
        canvas.save();
        canvas.restore();
        // The passed code is recycled after one use; for the setAvatarBitmap path that is the
        // shared watermark field, so an instance stamps only one image.
        qrCode.recycle();
        if (recycleSource) {
            bitmapSource.recycle();
        }
    }

    @Override
    public void release() {
        super.release();
        recycleBitmap(outputBitmap);
        recycleBitmap(watermark);
    }
}
