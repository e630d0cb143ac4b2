/*
 * Computes the MD5 of a file's contents as a lowercase hexadecimal string.
 */
package com.ralsavex.module.zzwebresource.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileHashUtils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Reads the file in 16 KB blocks, so large files are never loaded whole. If the file cannot be
     * opened or read, it prints the stack trace and returns null. The stream is closed in every
     * case.
     */
    public static String fileMd5(File file) {

        MessageDigest messagedigest = null;
        FileInputStream in = null;
        String md5Str = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16384];
            int len;
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            byte[] digestBytes = messagedigest.digest();
            // Signum 1 reads the 16 digest bytes as a non-negative number, so the hex text never
            // carries a minus sign.
            BigInteger bigInt = new BigInteger(1, digestBytes);
            md5Str = bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
        }

        return md5Str;
    }
}
