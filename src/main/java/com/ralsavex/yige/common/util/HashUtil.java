/*
 * Computes lowercase hex MD5 digests. hash treats null as the empty string, so null and "" give
 * the same id.
 */
package com.ralsavex.yige.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hex MD5 of strings, used for stable ids.
 */
public class HashUtil {

    public static String hash(String text) {
        return md5Hex((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 so %02x prints two digits, for
                // example -1 becomes ff. The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
