/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding. The key is the
 * 16-byte MD5 digest of the pass phrase, used as a 128-bit key. encrypt returns Base64 without
 * line breaks, and decrypt reverses each step in the opposite order.
 */
package com.ralsavex.yige.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of short strings with a pass phrase (the key is the phrase's MD5), Base64 text out.
 */
public class AesCipher {

    public static String encrypt(String plain, String passPhrase) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, passPhrase).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encoded, String passPhrase) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, passPhrase).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String passPhrase) throws Exception {
        // MD5 always yields 16 bytes, so a phrase of any length gives a valid AES-128 key. A null
        // phrase throws NullPointerException here.
        byte[] key = MessageDigest.getInstance("MD5").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
