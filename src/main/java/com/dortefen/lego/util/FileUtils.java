/*
 * File helpers: append a string to a file, create one directory, test whether a directory is
 * empty, and delete a file or a whole directory tree. delete picks deleteFile or deleteDirectory
 * depending on what the path is. deleteDirectory calls itself for subdirectories and deleteFile
 * for plain files, and stops at the first failure.
 */
package com.dortefen.lego.util;

import com.dortefen.lego.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件操作辅助类
 */
public final class FileUtils {

    /**
     * Appends delim to the file at path, creating the file first if needed. An IOException from
     * creating the file reaches the caller, while write errors are only logged. buffer is never
     * appended to, so the result is "" after a successful write and null after a logged failure.
     */
    public static String saveContentToFile(String path, String delim) throws IOException {

        String result = null;
        StringBuffer buffer = new StringBuffer();
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileWriter fw = null;
        try {

            // true opens the file in append mode, so existing content is kept.
            fw = new FileWriter(file, true);
            fw.write(delim);
            fw.flush();
            result = buffer.toString();
        } catch (Exception ex) {
            Logger.errorWithThrowable(ex, "FileUtils", "@W@ saveContentToFile");
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ex) {
                }
            }
        }
        return result;
    }

    /**
     * 根据路径删除指定的目录或文件
     *
     * @param path 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean delete(String path) {
        File f = new File(path);
        // A path that does not exist returns false and nothing is touched.
        if (!f.exists()) {
            Logger.debug("FileUtils", "delete file error ：%s  file not exists", path);
            return false;
        }

        if (f.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }


    /**
     * 创建目录
     */
    public static boolean createDirectory(String dirPath) {
        File f = new File(dirPath);
        if (!f.exists()) {
            // Returns true whenever the directory was absent, whatever mkdir reports. mkdir
            // creates no missing parent directories.
            f.mkdir();
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            // True only for an existing directory with no entries. A missing path or a plain file
            // gives false.
            if (dir.listFiles().length == 0) {
                return true;
            }
        }
        return false;
    }


    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns true for any existing file, without checking the result of file.delete().
        if (file.isFile() && file.exists()) {
            file.delete();
            Logger.debug("FileUtils", "delete file success %s ", filePath);
            return true;
        }
        Logger.debug("FileUtils", "delete file fail %s", filePath);
        return false;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // File normalises away the trailing separator, so dirFile refers to the same directory
            // either way.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Logger.debug("FileUtils", "delete file  fail %s is not  exists", filePath);
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                // The loop stops at the first child that fails. Children already deleted stay
                // deleted.
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            Logger.debug("FileUtils", "delete file  fail");
            return false;
        }

        // 删除当前目录
        if (dirFile.delete()) {
            Logger.debug("FileUtils", "delete file  seccuss  %s ", filePath);
            return true;
        } else {
            Logger.debug("FileUtils", "delete file  fail  %s ", filePath);
            return false;
        }
    }
}
