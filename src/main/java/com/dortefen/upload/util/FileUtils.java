/*
 * Static helpers used by the upload code. They close streams quietly, delete files with retries,
 * hash file contents or strings to lowercase hex through Okio, read file extensions, and find the
 * video cache directory. The hash methods release their streams through closeQuietly.
 * getVideoCacheDir stores its first result in the static cacheDir field. If the external cache is
 * not writable, it switches useExternalCache to false.
 */
package com.dortefen.upload.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.upload.UploadLog;

import java.io.Closeable;
import java.io.File;
import java.security.MessageDigest;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class FileUtils {

    /**
     * A null argument does nothing. Any failure in close is logged and not rethrown, so it can be
     * called from finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                UploadLog.e(e);
            }
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            try {
                boolean del = file.delete();
                int count = 0;
                // The first delete has already been tried. This loop retries at most three more
                // times: count is 0, 1 and 2 on the passing checks, so there are four attempts in
                // all.
                while (count++ < 3 && !del) {
                    del = file.delete();
                }
                UploadLog.d(file.getAbsolutePath() + " delete " + del);
            } catch (Exception e) {
                UploadLog.e(e);
            }
        }
    }

    @Nullable
    public static String fileMd5(File file) {
        BufferedSource source = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A 16 KiB read buffer; only the first len bytes of each read are passed to the
            // digest.
            byte[] bytes = new byte[4096 * 4];
            source = Okio.buffer(Okio.source(file));
            int len;
            while ((len = source.read(bytes)) != -1) {
                digest.update(bytes, 0, len);
            }
            source.close();
            return ByteString.of(digest.digest()).hex();
        } catch (Exception e) {
            // A missing file, a read error or an absent algorithm all end here, and the method
            // returns null.
            UploadLog.e(e);
        } finally {
            closeQuietly(source);
        }
        return null;
    }

    @NonNull
    public static String getFileExtension(String filePath, @NonNull final String defaultExt) {
        if (TextUtils.isEmpty(filePath)) {
            return defaultExt;
        }
        String extension = defaultExt;
        // The last dot in the path is used. For example, "a/B.MP4" gives "mp4", and "name." has an
        // empty tail, so defaultExt is returned.
        int index = filePath.lastIndexOf('.');
        if (index != -1) {
            String ext = filePath.substring(index + 1);
            if (!TextUtils.isEmpty(ext)) {
                extension = ext.toLowerCase();
            }
        }
        return extension;
    }

    /**
     * true - use the external cache directory
     */
    public static boolean useExternalCache = true;

    private static File cacheDir;

    public static File getVideoCacheDir(@NonNull Context context) {
        // Later calls reuse the stored directory and only recreate it if it was deleted.
        // Writability is not checked again.
        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                boolean result = cacheDir.mkdirs();
                UploadLog.d("mk dir " + cacheDir + " , state = " + result);
            }
            return cacheDir;
        }
        // first call: prefer the external cache, fall back to the internal one
        cacheDir = context.getExternalCacheDir();
        // The probe creates a marker file, so a directory that reports itself writable but refuses
        // file creation also falls back to the internal cache.
        if (!isWritableDir(cacheDir)) {
            useExternalCache = false;
            cacheDir = context.getCacheDir();
        }
        // If both lookups give null, null is returned and cacheDir stays null, so the next call
        // tries again.
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "cache_video");
            if (!cacheDir.exists()) {
                boolean result = cacheDir.mkdirs();
                UploadLog.d("mkdirs " + cacheDir + " , result = " + result);
            }
        }
        return cacheDir;
    }

    private static boolean isWritableDir(File dir) {
        try {
            if (dir != null && dir.canWrite()) {
                File ignoreFile = new File(dir, ".fileignore");
                // An existing marker is judged by its own writability. Otherwise, successfully
                // creating the marker proves the directory accepts new files.
                return ignoreFile.exists() ? ignoreFile.canWrite() : ignoreFile.createNewFile();
            }
        } catch (Exception e) {
            UploadLog.e(e);
        }
        return false;
    }

    @NonNull
    public static String[] fileDigests(File file) {
        BufferedSource source = null;
        // Slot 0 holds the SHA-1 hex and slot 1 the MD5 hex, both filled from one pass over the
        // file. On any failure both slots stay null, but the array itself is still returned.
        String[] result = new String[2];
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[4096 * 4];
            source = Okio.buffer(Okio.source(file));
            int len;
            while ((len = source.read(bytes)) != -1) {
                sha1.update(bytes, 0, len);
                md5.update(bytes, 0, len);
            }
            source.close();
            result[0] = ByteString.of(sha1.digest()).hex();
            result[1] = ByteString.of(md5.digest()).hex();
        } catch (Exception e) {
            UploadLog.e(e);
        } finally {
            closeQuietly(source);
        }
        return result;
    }

    @Nullable
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null str throws inside the try, so the
            // method returns null.
            digest.update(str.getBytes());
            return ByteString.of(digest.digest()).hex();
        } catch (Exception e) {
            UploadLog.e(e);
        }
        return null;
    }
}
