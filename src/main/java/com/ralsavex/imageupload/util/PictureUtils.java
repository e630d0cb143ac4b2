package com.ralsavex.imageupload.util;

import android.media.ExifInterface;

import com.ralsavex.uilib.vo.ImageViewVo;

import java.io.IOException;

/**
 * Helpers on local picture files.
 */
public class PictureUtils {

    /**
     * @return whether the path is a local file rather than a network URL
     */
    public static boolean isNativePicturePath(String path) {
        // The rule lives wholly in ImageViewVo, so both places classify paths the same way.
        return ImageViewVo.isNativePicturePath(path);
    }

    /**
     * @return the rotation the file's EXIF orientation asks for: 0, 90, 180 or 270 degrees
     */
    public static int getExifRotateDegree(String filePath) {
        try {
            // A missing orientation tag counts as normal, which gives 0.
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored, transposed and unknown orientations all yield 0. Only the three pure
                // rotations map to degrees.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
