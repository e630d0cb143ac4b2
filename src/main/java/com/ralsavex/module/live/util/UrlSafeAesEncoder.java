/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding. The ciphertext is returned as Base64,
 * with '+' and '/' swapped for '-' and '_'.
 */
package com.ralsavex.module.live.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UrlSafeAesEncoder {

    public static String encryptWithDefaultKey(String data) {
        try {
            // A fixed key and IV string are used. Any failure, including null data, is printed and
            // turned into a null return.
            return encrypt(data, "YOUR_16_BYTE_KEY", "YOUR_16_BYTE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String plainText, String key, String iv) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] plainTextbytes = plainText.getBytes("UTF-8");
        // Key and IV bytes come from the platform default charset. The key must be 16, 24 or 32
        // bytes and the IV 16 bytes, or init throws.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] ivBytes = iv.getBytes();
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] result = cipher.doFinal(plainTextbytes);
        // Base64.DEFAULT keeps '=' padding and inserts line breaks, and toUrlSafe leaves both in
        // place.
        return toUrlSafe(Base64.encodeToString(result, Base64.DEFAULT));
    }

    public static String toUrlSafe(String str) {
        // The '+' is escaped because replaceAll takes a regular expression.
        return str.replaceAll("\\+", "-").replaceAll("/", "_");
    }
}
