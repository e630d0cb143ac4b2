/*
 * Static file helpers used across the app: deleting files and whole directory trees while counting
 * the bytes freed, creating files with their parent directories, caching a remote resource in the
 * app's picture directory, splitting paths, and formatting byte counts for display. cacheRemoteRes
 * gets its target name from getImagePathByRemotePath, which hashes the URL with CRC32, so the same
 * URL always lands on the same file. It uses deleteFile to clean up after a failed download. The
 * delete helpers measure what actually left the disk by reading each file's length again after
 * delete.
 */
package com.ralsavex.yige.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortefen.lego.log.Logger;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.CRC32;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 文件工具类
 */
public final class FileUtils {
    private static String mTag = "FileUtil";

    /**
     * Ignores null and logs any exception from close as a warning instead of passing it on, so it
     * can sit in finally blocks.
     */
    public static void closeQuietly(Closeable is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                ZLog.warn(e.toString());
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        Logger.debug(mTag, "deleteFile.file = " + file);
        // Only regular files are deleted. Null, missing paths and directories return false, and
        // any exception from the file calls is printed and also yields false.
        boolean result = false;
        if (file == null) {
            return result;
        }
        try {
            if (file.isFile() && file.exists()) {
                result = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除文件或目录，并返回已删除的大小
     *
     * @param fileOrPath filesystem path or absolute filename
     * @return size
     */
    public static double deleteAndGetSize(String fileOrPath) {
        if (TextUtils.isEmpty(fileOrPath)) {
            return 0;
        }
        // Returns the bytes actually freed as a double. Empty paths and missing files give 0.
        File file = new File(fileOrPath);
        if (!file.exists()) {
            return 0;
        }
        // 是否为目录
        if (!file.isDirectory()) {
            // 文件大小
            double fileSize = file.length();
            // The delete result is ignored; the length is read again instead, so a failed delete
            // adds 0 (old length minus the unchanged length).
            file.delete();
            // 是否删除成功
            double fileNewSize = 0;
            if (file.exists()) {
                fileNewSize = file.length();
            }
            return fileSize - fileNewSize;
        } else {
            // 遍历目录获取是否为空
            String[] filelist = file.list();
            // 目录为空，直接删除
            if (filelist == null || filelist.length == 0) {
                file.delete();
                return 0;
            }
            // 遍历目录
            double dirSize = 0;
            // Example: a directory holding a 100-byte file and a subdirectory with a 50-byte file
            // returns 150. The recursive call handles the subdirectory and removes it once it is
            // empty.
            for (String f : filelist) {
                File delFile = new File(file.getAbsolutePath() + File.separator + f);
                // 递归获取此文件或目录的大小
                if (delFile.isDirectory()) {
                    dirSize += deleteAndGetSize(delFile.getAbsolutePath());
                } else {
                    double fileSize = delFile.length();
                    delFile.delete();
                    double fileNewSize = 0;
                    // 是否删除成功
                    if (delFile.exists()) {
                        fileNewSize = delFile.length();
                    }
                    dirSize += fileSize - fileNewSize;
                }
            }
            // 递归完成之后再次遍历该文件夹，由于上一步很有可能有子文件删除不成功，所以直接无法删除该文件夹。
            filelist = file.list();
            // 子文件是否为空
            if (filelist == null || filelist.length == 0) {
                file.delete();
            }
            return dirSize;
        }
    }

    /**
     * 创建File父目录，如果不存在
     *
     * @return 是否创建成功，已经存在也返回true
     */
    public static boolean createParentDir(File file) {
        if (file == null) {
            return false;
        }
        // Returns true without touching the disk when the file or its parent already exists. Only
        // otherwise is mkdirs called, and its result is returned.
        boolean isMkdirs = true;
        if (!file.exists()) {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                isMkdirs = dir.mkdirs();
                Logger.debug("FileUtil", "createParentDir.dir = " + dir + ", isMkdirs = " + isMkdirs);
            }
        }
        return isMkdirs;
    }

    /**
     * 创建目录
     */
    public static boolean createDirectory(File directory) {
        if (directory == null) {
            return false;
        }
        // When a regular file already has this name, it is deleted and the call repeats. If that
        // delete fails, the && short-circuits to false without recursing.
        if (!directory.exists()) {
            boolean success = directory.mkdirs();
            ZLog.debug("create directory " + directory.getAbsolutePath() + " " + success);
            return success;
        } else if (!directory.isDirectory()) {
            // 同名文件存在时，先删除再重新创建目录
            return directory.delete() && createDirectory(directory);
        } else {
            return true;
        }
    }

    /**
     * 在创建文件的同时,必须自动创建父目录
     *
     * @return 是否创建成功
     */
    public static boolean createFileAndParentDir(File file) {
        if (file == null) {
            return false;
        }
        // A file that already exists counts as success and is not created again. createNewFile
        // returns false if the file appeared in the meantime.
        boolean isCreateNewFileOk = createParentDir(file);
        if (isCreateNewFileOk && !file.exists()) {
            try {
                isCreateNewFileOk = file.createNewFile();
            } catch (IOException e) {
                isCreateNewFileOk = false;
                e.printStackTrace();
            }
        }
        Logger.debug("FileUtil", "createFileAndParentDir.file = " + file + ", isCreateNewFileOk = " + isCreateNewFileOk);
        return isCreateNewFileOk;
    }

    /**
     * Returns the local absolute path, or null for an empty uri, an HTTP error or any throwable.
     * execute() is synchronous, so the call blocks its thread for the whole download.
     */
    @Nullable
    public static String cacheRemoteRes(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Response response = null;
        File temp = null;
        File target = null;
        // 出错时被删除的文件：下载阶段为临时文件，下载完成后为目标文件
        File result = null;
        try {
            target = new File(getImagePathByRemotePath(uri, null));
            // A cached file is reused only when it is larger than 512 bytes. Smaller or empty
            // leftovers are downloaded again.
            if (target.exists() && target.isFile() && target.length() > 512) {
                return target.getAbsolutePath();
            }
            // Writing to a sibling name ending in '~' keeps a partial download away from the
            // target path that the check above would accept.
            temp = new File(target.getAbsolutePath() + '~');
            result = temp;
            Request request = new Request.Builder()
                    .url(uri)
                    .build();
            response = HttpClientProvider.getClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            BufferedSink sink = Okio.buffer(Okio.sink(temp));
            sink.writeAll(response.body().source());
            sink.close();
            if (target.exists()) {
                deleteFile(target);
            }
            boolean renamed = temp.renameTo(target);
            // From here on, a thrown error deletes the renamed target instead of the temporary
            // file.
            result = target;
            ZLog.info("rename " + target + " " + renamed);
        } catch (Throwable e) {
            deleteFile(result);
            result = null;
            e.printStackTrace();
        } finally {
            // The response is closed on every path, including the early return for an unsuccessful
            // status.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ex) {
                    // 忽略关闭异常
                }
            }
        }
        return result == null ? null : result.getAbsolutePath();
    }

    /**
     * 根据远程图片文件夹获取本地path
     *
     * @param picUrl 图片url
     * @param path   文件夹 可以为空
     * @return 本地path，picUrl为null时返回空字符串
     */
    public static String getImagePathByRemotePath(String picUrl, String path) {
        if (picUrl == null) {
            return "";
        }
        String mImagePath;
        if (!TextUtils.isEmpty(path)) {
            mImagePath = path;
        } else {
            // Without an explicit name, the file name is the URL's CRC32 value in unsigned decimal
            // plus ".temp". getBytes uses the platform default charset.
            CRC32 crc = new CRC32();
            crc.update(picUrl.getBytes());
            mImagePath = crc.getValue() + ".temp";
        }
        String picturePath = AppUtils.getApplicationProvider().getPicturePath();
        return picturePath + File.separator + mImagePath;
    }

    /**
     * 判断path对应的文件是否存在
     *
     * @param file filesystem path or absolute filename
     */
    public static boolean isFileExist(String file) {
        if (file == null || file.isEmpty()) {
            return false;
        }
        final File temp = new File(file);
        return temp.isFile() && temp.exists();
    }

    @Nullable
    public static String getParentPath(String filePath) {
        if (filePath == null) {
            return null;
        }
        String retPath;
        // Cuts at the last separator: "/a/b.txt" gives "/a", "/x" gives an empty string, and a
        // path without a separator is returned unchanged.
        int index = filePath.lastIndexOf(File.separator);
        if (index >= 0 && index < filePath.length()) {
            retPath = filePath.substring(0, index);
        } else {
            retPath = filePath;
        }
        return retPath;
    }

    /**
     * 获取格式化路径对于的文件名
     *
     * @return 返回输出文件的文件名
     */
    @Nullable
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // 默认名称对应的路径返回资源中的名称
        if (FileUtils.getDefaultName().equals(filePath)) {
            return AppUtils.getApplicationProvider().getContext().getString(R.string.ax);
        }
        // "/a/b.txt" gives "b.txt", a path with no separator is returned whole, and a trailing
        // separator as in "/a/" gives an empty string.
        int index = filePath.lastIndexOf(File.separatorChar);
        String fileName;
        if (index < 0) {
            fileName = filePath;
        } else if (index == filePath.length()) {
            fileName = filePath;
        } else {
            fileName = filePath.substring(index + 1);
        }
        return fileName;
    }

    /**
     * 获取默认名称
     */
    public static String getDefaultName() {
        return AppUtils.getApplicationProvider().getStringById(R.string.h2);
    }

    public static String toFileUri(String path) {
        return "file://" + path;
    }

    /**
     * 获取文件的长度 0或文件的实际长度
     *
     * @param file filesystem path or absolute filename
     */
    public static long getFileLength(String file) {
        long result = 0;
        // Directories and missing paths give 0, because isFileExist accepts only regular files.
        if (isFileExist(file)) {
            result = new File(file).length();
        }
        return result;
    }

    /**
     * size：文件大小，byte单位 digits：保留小数点位数 格式化文件大小 byte, KB, MB, GB
     */
    public static String formatFileSize(long size, int digits) {
        // The K and M ranges include their upper bound. With one digit, 1536 prints as "1.5 K" and
        // 1048576 as "1024.0 K", while anything above 1073741824 moves to G.
        StringBuilder builder = new StringBuilder();
        if (size < 1024) {
            builder.append(formatSize(size, 1, digits));
            builder.append(" B");
        } else if (size <= 1024 * 1024) {
            builder.append(formatSize(size, 1024, digits));
            builder.append(" K");
        } else if (size <= 1024 * 1024 * 1024) {
            builder.append(formatSize(size, 1024 * 1024, digits));
            builder.append(" M");
        } else {
            builder.append(formatSize(size, 1024 * 1024 * 1024, digits));
            builder.append(" G");
        }
        return builder.toString();
    }

    /**
     * 格式化文件大小size（单位B）为对应单位Weight的表示
     */
    public static String formatSize(long size, int weight, int digits) {
        // Builds a pattern such as "%.2f" from digits and formats with the default locale, so the
        // decimal separator follows the device language. Size 1536, weight 1024 and digits 2 give
        // "1.50".
        StringBuilder sb = new StringBuilder("%.");
        sb.append(digits).append("f");
        return String.format(Locale.getDefault(), sb.toString(), 1.0 * size / weight);
    }

    public static String getPicBaseUrl() {
        return "https://pic1.imgcdn.example/assets/";
    }
}
