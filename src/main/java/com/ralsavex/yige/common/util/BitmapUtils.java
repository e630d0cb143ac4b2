/*
 * Bitmap helpers for writing JPEG files, rotating images and decoding them from paths or URLs.
 * decodeFile streams network URLs through an OkHttp-backed HttpURLConnection. It passes local
 * paths to decodeSampledBitmap, which downsamples wide images and applies the EXIF orientation.
 * compressBitmapToFile always recycles its input, and the rotate helpers recycle the source once a
 * new copy exists, so callers must not reuse those inputs.
 */
package com.ralsavex.yige.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.yige.common.network2.HttpClientProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.OkUrlFactory;

public class BitmapUtils {

    /**
     * Writes the bitmap as JPEG at quality 80 to dir/fileName and returns the written path, or ""
     * on any failure. mkdir creates only the last directory level, and the input bitmap is not
     * recycled.
     */
    public static String saveBitmap(Bitmap userIcon, String serverUserIconCacheDir, String fileName) {
        String tmpName = "";
        BufferedOutputStream bos = null;

        try {
            File dir = new File(serverUserIconCacheDir);
            if (!dir.exists()) {
                boolean mk = dir.mkdir();
                ZLog.debug("mk dir " + dir + " " + mk);
            }

            File tmp = new File(serverUserIconCacheDir + "/" + fileName);
            bos = new BufferedOutputStream(new FileOutputStream(tmp));
            userIcon.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            tmpName = tmp.getPath();
        } catch (Exception e) {
        } finally {
            FileUtils.closeQuietly(bos);
        }

        return tmpName;
    }

    /**
     * If the target file already exists, it is returned without being overwritten. Otherwise the
     * file and its parent directories are created and the JPEG is written, with null returned on
     * failure. The passed bitmap is recycled in every case.
     */
    public static File compressBitmapToFile(Bitmap bitmap, int quality, String desThumbnailName) {
        boolean matched = false;
        File fileBitmap = new File(desThumbnailName);
        FileOutputStream fileOutputStream = null;
        try {
            if (fileBitmap.exists()) {
                matched = true;
            } else if (!FileUtils.createFileAndParentDir(fileBitmap)) {
                matched = false;
            } else {
                fileOutputStream = new FileOutputStream(fileBitmap);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                fileOutputStream.flush();
                matched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (matched) {
            return fileBitmap;
        } else {
            return null;
        }
    }

    /**
     * recycleFlag recycles the source only when createBitmap produced a distinct instance, since
     * createBitmap can hand back the source itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree, boolean recycleFlag) {
        if (bitmap == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (recycleFlag && rotatedBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return rotatedBitmap;
        }
    }

    public static Bitmap decodeFile(String filePath) {
        Bitmap images = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // RGB_565 uses two bytes per pixel instead of four, at the cost of transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Network URLs are decoded straight from the stream, with no downsampling or EXIF
        // rotation; anything else is treated as a local file path.
        if (AppUtils.isFilteredText(filePath)) {
            InputStream is = null;
            URL url = null;

            try {
                url = new URL(filePath);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                OkUrlFactory factory = new OkUrlFactory(HttpClientProvider.getOkHttpClient());
                HttpURLConnection fileUrl = factory.open(url);
                fileUrl.setDoInput(true);
                fileUrl.connect();
                is = fileUrl.getInputStream();
                // decodeStream yields null for data that is not an image. An OutOfMemoryError is
                // caught, so the method returns null instead of crashing.
                images = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oet) {
                oet.printStackTrace();
            }
        } else {
            try {
                // inNativeAlloc is set through reflection because it is not a field on every
                // platform version; any failure is only logged and decoding goes on.
                Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
                field.setBoolean(options, true);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }

            if (filePath != null) {
                images = decodeSampledBitmap(options, filePath);
            }
        }

        return images;
    }

    /**
     * Decodes in two passes that mutate the caller's options: first bounds only, then pixels with
     * inSampleSize = width / 1080, minimum 1. A 4000-pixel-wide image gets 3, so it decodes to
     * about 1333 pixels wide; the decoder may round the sample size down to a power of two.
     */
    public static Bitmap decodeSampledBitmap(BitmapFactory.Options options, String filePath) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int sampleSize = width / 1080;
        options.inSampleSize = sampleSize > 1 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap1 = null;

        try {
            bitmap1 = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
        }

        if (bitmap1 != null && !bitmap1.isRecycled()) {
            int rotateAngle = 0;

            try {
                ExifInterface exif = new ExifInterface(filePath);
                // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; every other value,
                // including the mirrored ones, leaves the image unrotated.
                int orientation = exif.getAttributeInt("Orientation", 1);
                switch (orientation) {
                    case 3:
                        rotateAngle = 180;
                        break;
                    case 6:
                        rotateAngle = 90;
                        break;
                    case 8:
                        rotateAngle = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            ZLog.debugFormat("createImage rotate=%s", new Object[]{Integer.valueOf(rotateAngle)});
            if (rotateAngle > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) rotateAngle);
                Bitmap resultBitmap = null;

                // If rotation throws, the unrotated bitmap is kept; the original is recycled only
                // when a distinct rotated copy was made.
                try {
                    resultBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                } catch (Exception e) {
                    ZLog.warnThrowable("createBitmap rotate", e);
                    resultBitmap = bitmap1;
                }

                if (resultBitmap != null && resultBitmap != bitmap1) {
                    bitmap1.recycle();
                }

                bitmap1 = resultBitmap;
            }
        }

        return bitmap1;
    }
}
