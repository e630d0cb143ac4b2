/*
 * Static helpers used across the module: null-and-empty tests for strings and lists,
 * bounds-checked list access, a URL prefix test, MD5 hex digests of a string or of a file's
 * contents, and small file operations that take a path string. The file helpers report failure
 * through return values ("", false or 0) instead of throwing, so callers must check results.
 */
package com.ralsavex.module.filetransfer;

import androidx.annotation.Nullable;

import com.ralsavex.module.filetransfer.logging.DownloadLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 辅助类
 */
public class FileUtils {

    /**
     * Only null and the zero-length string count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String content) {
        return content == null || "".equals(content);
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static int listSize(List list) {
        return isListEmpty(list) ? 0 : list.size();
    }

    @Nullable
    public static <V> V getOrNull(List<V> list, int index) {
        if (isListEmpty(list)) return null;
        // A negative or too-large index yields null instead of throwing, so a null result may also
        // mean the element itself was null.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static boolean isHttpUrl(String urlPath) {
        return !isEmpty(urlPath) && (urlPath.startsWith("http") || urlPath.startsWith("https"));
    }

    /**
     * 通过md5算法将字符串转换为32位长的16进制字符串
     *
     * @param content content
     * @return MD5 hex string
     */
    public static String md5(String content) {
        final byte[] digestedBytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Throws NullPointerException for null content. The two checked exceptions are wrapped
            // because every Java platform must provide MD5 and UTF-8.
            digestedBytes = md.digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder md5Str = new StringBuilder(digestedBytes.length * 2);
        for (byte aDigestedBytes : digestedBytes) {
            // Masks the signed byte to 0..255; for example, byte -1 becomes 255 and prints as
            // "ff".
            int b = 0xFF & aDigestedBytes;
            // toHexString drops leading zeros, so a value below 16 such as 10 would print "a". The
            // padding makes it "0a" and keeps the result at 32 characters for the 16 digest bytes.
            if (b < 0x10) {
                md5Str.append('0');
            }
            md5Str.append(Integer.toHexString(b));
        }
        return md5Str.toString();
    }

    /**
     * @param filePath 文件全路径
     * @return 删除是否成功
     */
    public static boolean deleteFile(String filePath) {
        if (isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // Returns false if the delete fails; a directory is only removed when it is empty.
            return file.delete();
        }
        // A missing file counts as deleted.
        return true;
    }

    /**
     * @param filePath 文件全路径
     * @return 是否创建成功
     */
    public static boolean createFile(String filePath) {
        if (isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        try {
            // The boolean from createNewFile is ignored, so an existing file also returns true.
            // Only an IOException, such as one for a missing parent directory, gives false.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @param filePath 文件全路径
     * @return true: 存在 false: 不存在
     */
    public static boolean isFileExist(String filePath) {
        if (isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // A directory at the path yields false.
        return file.exists() && file.isFile();
    }

    /**
     * 计算文件md5
     *
     * @param filePath 文件全路径
     * @return 文件的md5的hex串
     */
    public static String computeFileMd5(String filePath) {
        long point1 = System.currentTimeMillis();
        DownloadLogger.info("开始计算md5 ---> ");

        // These early returns happen before the try, so the finally timing log is not written for
        // a missing file.
        if (!isFileExist(filePath)) {
            return "";
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return "";
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // A 10 MB read buffer is allocated on each call.
            byte buffer[] = new byte[1024 * 1024 * 10];
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 reads the digest as a positive number. toString(16) drops leading zero
            // nibbles, so a digest starting with byte 0x0f yields 31 digits and one '0' is
            // inserted.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            StringBuilder md5 = new StringBuilder(bigInt.toString(16));
            while (md5.length() < 32) {
                md5.insert(0, "0");
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on every path through the try.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long point2 = System.currentTimeMillis();
            DownloadLogger.info("md5计算结束 ---> 花费时间为（ms）： " + (point2 - point1));
        }
    }

    /**
     * @param filePath 文件全路径
     * @return 文件大小
     */
    public static long getFileLength(String filePath) {
        if (isFileExist(filePath)) {
            return new File(filePath).length();
        }
        // 0 for a missing path or a directory, the same as for an empty file.
        return 0;
    }
}
