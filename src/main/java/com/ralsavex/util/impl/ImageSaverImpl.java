/*
 * Writes a bitmap to a file at full quality and recycles it once saved.
 */
package com.ralsavex.util.impl;

import android.graphics.Bitmap;

import com.ralsavex.util.interf.ImageSaver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class ImageSaverImpl implements ImageSaver {
    @Override
    public boolean saveBitmap(Bitmap bitmap, File savePath, Bitmap.CompressFormat picType) {
        if (bitmap == null || savePath == null) {
            return false;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(savePath));
            // JPEG is used when no format is given. A failed compress returns false without
            // recycling, and finally closes the stream.
            if (!bitmap.compress(picType == null ? Bitmap.CompressFormat.JPEG : picType, 100, bos)) {
                return false;
            }
            bos.flush();
            bos.close();
            // Cleared so the finally block does not close the stream a second time.
            bos = null;
            // The bitmap is recycled after a successful save, so callers must not draw or reuse it
            // afterwards.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
