/*
 * Writes a Bitmap to a file in a chosen compress format; saveBitmapToFile forwards to saveBitmap
 * unchanged.
 */
package com.ralsavex.util.interf;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageSaver {
    boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format);

    default boolean saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, file, format);
    }
}
