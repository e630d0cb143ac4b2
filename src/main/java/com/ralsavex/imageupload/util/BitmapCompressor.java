/*
 * Decodes an image file at reduced size, corrects its EXIF rotation and writes it out as a
 * compressed file. loadScaledBitmap first reads only the bounds, then picks a target size from the
 * configured sampling helper or from calculateScaledSize, and decodes, scales and rotates.
 * compressToFile picks a writable file, trying the external directory before the internal one, and
 * saveBitmap compresses into it and recycles the bitmap. Failures along the way return null and
 * are reported.
 */
package com.ralsavex.imageupload.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.Size;

import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.imageupload.ConfigHolder;
import com.ralsavex.module.logic.init.ImageSize;
import com.ralsavex.module.logic.init.ZZImageSampling;
import com.ralsavex.util.impl.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapCompressor {

    /**
     * @param whArr 图片原始宽、高
     * @return 第0、第1位是缩小后的图片宽、高，即原始数字除以第2位
     * 第2位是图片缩小的倍数，最小为1
     */
    private static int[] calculateScaledSize(@Size(2) int[] whArr, final float scale) {
        // The short side is divided by scale and the long side by 1.5 × scale, and the larger
        // quotient becomes the shrink factor, so the short side lands near scale and the long side
        // near 1.5 × scale. For 4000x3000 with scale 500: max(3000/500 = 6, 4000/750 = 5) = 6,
        // giving about 666x500 and factor 6.
        int wh;
        if (whArr[0] > whArr[1]) {
            wh = Math.max((int) (whArr[1] / scale), (int) (whArr[0] / (1.5f * scale)));
        } else {
            wh = Math.max((int) (whArr[0] / scale), (int) (whArr[1] / (1.5f * scale)));
        }

        // Keeps the factor at least 1, so images already below the target keep their size and the
        // ratio below never divides by zero.
        wh = Math.max(1, wh);
        float widthRatio = 1 / (float) wh;
        float heightRatio = 1 / (float) wh;
        return new int[]{(int) (whArr[0] * widthRatio), (int) (whArr[1] * heightRatio), wh};
    }

    public static Bitmap loadScaledBitmap(String filePath, float scale) {
        // An empty path or a non-positive scale returns null before any decoding, even when
        // sampling is enabled.
        if (AppUtils.getCommonHelper().isEmpty(filePath, false) || scale <= 0) {
            ZLog.i("", filePath, scale);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        /*
        通过设置此参数为true，
        在解析图片时的decodeFile，decodeStream，decodeByte等方法时返回为null，并将图高宽放在options。
        允许我们查询bitmap而不用分配内存。
         */
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, so its return
        // value is not needed.
        BitmapFactory.decodeFile(filePath, options);

        int width;
        int height;
        boolean useSampling = ConfigHolder.getInstance().isSamplingEnabled();
        // In the sampling branch inSampleSize stays at its default, so the full image is decoded
        // and only createScaledBitmap shrinks it; scale is not used here.
        if (useSampling) {
            ImageSize imageSize = ZZImageSampling.downSampling(options.outWidth, options.outHeight);
            width = imageSize.getWidth();
            height = imageSize.getHeight();
        } else {
            int[] wh = calculateScaledSize(new int[]{options.outWidth, options.outHeight}, scale);
            width = wh[0];
            height = wh[1];
            // The decoder treats inSampleSize as a power-of-two hint, so factor 6 decodes
            // 4000x3000 at about 1000x750, and createScaledBitmap below brings it to the exact
            // target.
            options.inSampleSize = wh[2];
        }
        EventTracker.logEvent("ImageUpload", "uploadSize", "originWidth",
                String.valueOf(options.outWidth), "originHeight",
                String.valueOf(options.outHeight), "uploadWidth", String.valueOf(width), "resultHeight",
                String.valueOf(height));
        ZLog.d("",
                useSampling, options.outWidth, options.outHeight, width, height, filePath);
        // Must be reset before the real decode, or the second call would again return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, options);
        if (sourceBitmap == null) {
            return null;
        }
        // Sizes were computed from the unrotated bounds; rotation comes afterwards and may swap
        // width and height.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
        // recycle when generate a new bitmap
        if (scaledBitmap != sourceBitmap) {
            // createScaledBitmap can return the source itself when the size already matches, and
            // recycling it then would destroy the result.
            sourceBitmap.recycle();
        }

        int exifRotateDegree = PictureUtils.getExifRotateDegree(filePath);
        if (exifRotateDegree != 0) {
            // 旋转图片 动作
            Matrix m = new Matrix();
            m.postRotate(exifRotateDegree);
            Bitmap rotateBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), m, true);
            scaledBitmap.recycle();
            return rotateBitmap;
        } else {
            return scaledBitmap;
        }
    }

    public static File compressToFile(final String filePath, float scale, Bitmap.CompressFormat compressFormat) {
        Bitmap bitmap = loadScaledBitmap(filePath, scale);
        if (bitmap == null) {
            return null;
        }

        // 选择可写的目录
        File saveFile = new File(AppUtils.getApplicationProvider().getExternalDirPath(), System.currentTimeMillis() + Thread.currentThread().getId() + ".jpg");
        // The file name adds the current time and the thread id as numbers rather than joining
        // them as text. If the external file can't be created or written, the failure is reported
        // and the internal directory is tried.
        if (!ensureWritable(saveFile)) {
            AppUtils.getAppHolderProvider().report("fileuploadexp", "");
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "fileupload",
                    "sd file not file can write : "+ AppUtils.getApplicationProvider().getExternalDirPath());
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ZZWebImageMonitor", "FSError", "ErrorType", "sd file system cann't write");
            saveFile = new File(AppUtils.getApplicationProvider().getInternalDirPath(), System.currentTimeMillis() + Thread.currentThread().getId() + ".jpg");
            if (!ensureWritable(saveFile)) {
                AppUtils.getAppHolderProvider().report("fileuploadexp", "");
                ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "fileupload","current not file can write");
                ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ZZWebImageMonitor", "FSError", "ErrorType", "inner file system cann't write");
            }
        }
        // A failed second check is only reported; saving is still attempted, and saveBitmap
        // returns null if the file can't be opened.
        return saveBitmap(bitmap, saveFile, 90, compressFormat);
    }

    /**
     * 检测文件是否能写
     *
     * @param file 待检测文件
     * @return 是否都可以写
     */
    private static boolean ensureWritable(File file) {
        // The file is created empty if absent and kept on success, and saveBitmap later overwrites
        // it. An unwritable file is deleted, and any exception, such as from createNewFile, counts
        // as not writable.
        boolean can = false;
        try {
            if (!file.exists()) {
                boolean create = file.createNewFile();
                can = create;
            } else {
                can = true;
            }
            // The non-short-circuit & still calls canWrite after a failed create; the result is
            // false either way.
            can = can & file.canWrite();

            if (!can) {
                file.delete();
            }
        } catch (Exception e) {
            AppUtils.getAppHolderProvider().report("fileuploadexp", "" + e.getMessage());
            can = false;
        }
        return can;
    }

    public static File saveBitmap(Bitmap b, File file, int quality, Bitmap.CompressFormat compressFormat) {
        if (compressFormat == null) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        BufferedOutputStream fout = null;
        try {
            fout = new BufferedOutputStream(new FileOutputStream(file));
            // 图片压缩质量须大于60且不超过100，否则用90
            if (quality <= 60 || quality > 100) {
                quality = 90;
            }
            b.compress(compressFormat, quality, fout);
            fout.flush();
            fout.close();
            // Cleared after closing so the finally block does not close the stream a second time.
            fout = null;

            // The bitmap is recycled only after a successful write; after an exception it is left
            // as is.
            if (null != b && !b.isRecycled()) {
                b.recycle();
            }
            System.gc();

            return file;
        } catch (Exception e) {
            AppUtils.getAppHolderProvider().report("fileuploadexp", "" + e.getMessage());
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ZZWebImageMonitor", "FSError", "ErrorType", e.getMessage());
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
