/*
 * Turns an image URL into a Bitmap for a notification, keeping downloads in a disk cache.
 * loadBitmap names each cache file after the CRC32 of the URL and prunes the cache with
 * deleteStaleFiles. It reuses a cached file when one is present; otherwise it downloads into a '~'
 * side file and renames it into place. Decoding goes through decodeSampledBitmap, and a null or
 * failed result is replaced by the application icon.
 */
package com.dortefen.ralsavex.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

final class PushImageLoader {

    @NonNull
    static Bitmap loadBitmap(@NonNull Context context, String src) {
        // Target edge is 68 dp in pixels, rounded. At density 2.0 this is 68*2+0.5 = 136.5, which
        // truncates to 136.
        final int imageSize = (int) (68f * context.getResources().getDisplayMetrics().density + 0.5f);

        URL url = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File targetFile = null;
        File tempFile = null;
        Bitmap bmp = null;
        try {
            long crc = 0L;
            if (!TextUtils.isEmpty(src)) {
                CRC32 crc32 = new CRC32();
                // The checksum becomes the cache file name, so the same URL maps to the same file
                // across calls.
                crc32.update(src.getBytes());
                crc = crc32.getValue();

                // App external storage is used only when it is mounted. If getExternalFilesDir
                // returns null, caching is skipped and the code goes straight to the network.
                File imageDir = "mounted".equals(Environment.getExternalStorageState())
                        ? context.getExternalFilesDir("push_image")
                        : new File(context.getCacheDir(), "push_image");

                boolean hasImage = true;
                if (imageDir == null) {
                    PushLogger.logException("PushFileUtil",
                            new Throwable("files dir is null"));
                } else {
                    if (imageDir.exists()) {
                        // A plain file holding the directory's name is deleted. hasImage only
                        // records the outcome for the debug log.
                        if (imageDir.isFile()) {
                            hasImage = imageDir.delete();
                        }
                    } else {
                        hasImage = imageDir.mkdirs();
                    }
                    PushLogger.logDebug(PushConstants.TAG, "create dir push_image " + hasImage);
                }

                if (imageDir != null) {
                    // Pruning runs on every load, before the target is chosen, so leftover '~'
                    // downloads and files older than 14 days are cleared.
                    deleteStaleFiles(imageDir);

                    targetFile = new File(imageDir, crc + ".temp");
                }
            }

            // The placeholder created here is 0 bytes, which is under the 128-byte threshold, so
            // it still leads to a download.
            if (targetFile != null && !targetFile.exists()) {
                boolean error = targetFile.createNewFile();
                PushLogger.logDebug(PushConstants.TAG, "create new file " + targetFile + " " + error);
            }

            String targetPath = targetFile != null ? targetFile.getAbsolutePath() : null;
            // Files of 128 bytes or less count as incomplete and are fetched again.
            if (targetFile != null && targetFile.exists() && targetFile.length() > 128) {
                PushLogger.logDebug(PushConstants.TAG, "文件已存在, path = " + targetPath);
                bmp = decodeSampledBitmap(targetPath, imageSize, imageSize);
            } else {
                // An empty src leaves targetFile null and arrives here. new URL then throws, so
                // the catch runs and the icon fallback supplies the result.
                url = new URL(src);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                final int responseCode = connection.getResponseCode();
                // Any status other than 200 leaves bmp null, and the fallback below replaces it
                // with the app icon.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    if (targetFile == null) {
                        bmp = BitmapFactory.decodeStream(inputStream);
                    } else {
                        targetPath = targetFile.getAbsolutePath();
                        // Downloading into a '~' side file and then renaming keeps a half-written
                        // download from being read as the cached '.temp' file.
                        tempFile = new File(targetPath + "~");
                        if (!tempFile.exists()) {
                            boolean error = tempFile.createNewFile();
                            PushLogger.logDebug(PushConstants.TAG, "create new file " + tempFile + " " + error);
                        }
                        outputStream = new FileOutputStream(tempFile);
                        byte[] buffer = new byte[16 * 1024];
                        int count;
                        while ((count = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                        outputStream.close();
                        PushLogger.logDebug(PushConstants.TAG, targetPath + " save success");
                        if (!tempFile.renameTo(targetFile)) {
                            PushLogger.logException(
                                    "RENAME_TO", new Throwable("rename to " + targetPath + "fail"));
                            // If the rename fails, the image is decoded from the side file
                            // instead. The next call's pruning deletes that file.
                            targetPath = tempFile.getAbsolutePath();
                        }
                        bmp = decodeSampledBitmap(targetPath, imageSize, imageSize);
                    }
                }
            }
        } catch (Exception e) {
            // The cache file is deleted so that the next call downloads again instead of reusing
            // it.
            if (targetFile != null && targetFile.exists()) {
                boolean error = targetFile.delete();
                PushLogger.logDebug(PushConstants.TAG, "delete file " + targetFile + " " + error);
            }
            PushLogger.logWarn(PushConstants.TAG, e.toString());
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Fallback order: the icon resource named in ApplicationInfo; if there is none, the loaded
        // icon when it is a BitmapDrawable; otherwise the bundled small notification icon.
        if (bmp == null || bmp.isRecycled()) {
            PushLogger.logException(
                    "RENAME_TO", new Throwable("bitmap is empty, set to default"));
            ApplicationInfo appInfo = context.getApplicationInfo();
            int iconId = appInfo.icon;
            if (iconId == 0) {
                Drawable drawable = appInfo.loadIcon(context.getPackageManager());
                if (drawable instanceof BitmapDrawable) {
                    bmp = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_small_notification);
                }
            } else {
                bmp = BitmapFactory.decodeResource(context.getResources(), iconId);
            }
        }

        return bmp;
    }

    private static Bitmap decodeSampledBitmap(@NonNull String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // inSampleSize is the smaller of the two rounded ratios. For a 1000x500 image and a 136 px
        // target, round(7.35)=7 and round(3.68)=4, so 4 is used and the image decodes at 250x125.
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            // When only one side exceeds the target, the other ratio can round to 0. For example,
            // 150x50 gives min(1, 0) = 0, which BitmapFactory treats as 1.
            final int inScale = Math.min(Math.round((float)options.outWidth / reqWidth),
                    Math.round((float)options.outHeight / reqHeight));
            options.inSampleSize = inScale;
        } else {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Close failures are logged, not thrown, so cleanup in finally cannot replace the result with
     * an exception.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            PushLogger.logException(PushConstants.TAG, e);
        }
    }

    private static void deleteStaleFiles(File parent) {
        if (parent != null && parent.exists() && !parent.isFile()) {
            File[] staleFiles = parent.listFiles(new FileFilter() {
                @Override
                public final boolean accept(File file) {
                    final long lastModified = file.lastModified();
                    boolean isTempFile = file.getName().endsWith("~");
                    // 14 days is 1,209,600,000 ms. The trailing 1000L makes the last
                    // multiplication a long.
                    boolean isExpired = System.currentTimeMillis() - lastModified > 14 * 24 * 60 * 60 * 1000L;
                    return isTempFile || isExpired;
                }
            });

            if (staleFiles != null && staleFiles.length > 0) {
                for (File file : staleFiles) {
                    // Directories that match the filter are skipped; only regular files are
                    // deleted.
                    if (file != null && file.exists() && file.isFile()) {
                        boolean success = file.delete();
                        PushLogger.logDebug(PushConstants.TAG, "delete file " + file + " " + success);
                    }
                }
            }
        }
    }
}
