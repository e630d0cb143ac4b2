/*
 * Static helpers for files in the offline cache that mostly report failure through return values
 * or logs rather than throwing. The delete pair walks a directory tree depth-first, and the read
 * and write pair moves whole strings in and out of files. copyFile builds on isFileExist and
 * ensureParentDirExists and returns a numeric code for each outcome. closeQuietly is the shared
 * way streams are released, logging any close error at info level.
 */
package com.ralsavex.module.zzwebresource.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import com.ralsavex.module.zzwebresource.common.log.LogUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;

/**
 * 文件工具类
 */
public class FileUtils {
    public static boolean deleteRecursively(File dir) {
        // The directory itself is deleted only if all its contents were; && stops before
        // dir.delete() otherwise.
        return deleteContents(dir) && dir.delete();
    }

    public static boolean deleteContents(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, and that case
        // counts as success with nothing removed.
        File[] files = dir.listFiles();
        boolean success = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A subdirectory is emptied first because File.delete only removes empty
                    // directories; a failure is recorded, but the loop keeps deleting the
                    // remaining entries.
                    success &= deleteContents(file);
                }
                if (!file.delete()) {
                    Log.w("FileUtils", "Failed to delete " + file);
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Reads the file as UTF-8 in 1024-char chunks; a null or missing file yields an empty string.
     */
    public static String readFileToString(File srcFile) {
        if (null != srcFile && srcFile.exists()) {
            StringBuilder b = new StringBuilder();
            InputStreamReader isr = null;
            try {
                isr = new InputStreamReader(new FileInputStream(srcFile), "UTF-8");
                char[] tmp = new char[1024];
                int len;
                while ((len = isr.read(tmp)) != -1) {
                    b.append(String.copyValueOf(tmp, 0, len));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return b.toString();
        }
        return "";
    }

    public static boolean writeStringToFile(String stringBuffer, File filePath) {
        if (filePath != null) {
            // A directory cannot be written as a file, so it is refused; a missing file is created
            // first, and a failure to create it returns false.
            if (filePath.isDirectory()) {
                return false;
            }

            if (!filePath.exists()) {
                try {
                    filePath.createNewFile();
                } catch (IOException e) {
                    LogUtils.debugLog("offline-> 创建file失败：" + filePath);
                    return false;
                }
            }


            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(filePath);
                fileWriter.write(stringBuffer);
                fileWriter.flush();
                fileWriter.close();
                return true;
            } catch (Throwable t) {
                LogUtils.debugLog("offline-> 写file文件失败：" + filePath);
                ConfigManager.getExceptionCallback().onCatchException("FileUtils", t);
                return false;
            } finally {
                if (fileWriter != null) {
                    try {
                        // A second close after the one in the try block has no effect, so this one
                        // only matters when write or flush threw.
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return true;
    }

    public static boolean isFileExist(String filePath) {
        boolean exist = false;
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }

        File file = new File(filePath);
        // Only a regular file counts; a directory at the path gives false.
        if (file.isFile() && file.exists()) {
            exist = true;
        }

        return exist;
    }

    /**
     * 创建存放目标文件的目录
     *
     * @param toPath 目标filepath
     * <p/>
     * @return boolean
     */
    public static boolean ensureParentDirExists(File toPath) {
        if (toPath == null) {
            return false;
        }
        boolean ensureSuccess = true;
        // Nothing is created when the target already exists or its parent already exists;
        // otherwise the result is whether mkdirs built the parent chain.
        if (!toPath.exists()) {
            File parent = toPath.getParentFile();
            if (!parent.exists()) {
                ensureSuccess = parent.mkdirs();
            }
        }
        return ensureSuccess;
    }

    /**
     * 复制文件
     *
     * @param fromLocalPath 文件来源目录
     * @param toLocalPath   文件去向目录
     * <p/>
     * @return int, 如果是负数，表示失败
     */
    public static int copyFile(String fromLocalPath, String toLocalPath) {
        // Result codes: -1 empty source, -2 empty target, -3 source is not an existing file, 1
        // target already exists and is left untouched, -4 parent directory could not be made, -5
        // I/O failure while copying, 0 copied. Example: copying onto a file that is already there
        // returns 1 without reading the source.
        if (TextUtils.isEmpty(fromLocalPath)) {
            return -1;
        }
        if (TextUtils.isEmpty(toLocalPath)) {
            return -2;
        }
        if(!isFileExist(fromLocalPath)) {
            return -3;
        }
        if (isFileExist(toLocalPath)) {
            return 1;
        }
        File dstFile = new File(toLocalPath);
        if (!ensureParentDirExists(dstFile)) {
            //目标文件的父目录创建失败
            return -4;
        }

        int byteread;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(fromLocalPath); //读入原文件
            fs = new FileOutputStream(toLocalPath);
            byte[] buffer = new byte[1024];

            while ( (byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            // A partly written target is removed so that the next call copies again.
            if (fs != null) {
                closeQuietly(fs);
                dstFile.delete();
            }
            return -5;
        } finally {
            closeQuietly(inStream);
            closeQuietly(fs);
        }
        return 0;
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // Close errors are only logged at info level and never rethrown.
            LogUtils.infoLog(e.toString());
        }
    }

}
