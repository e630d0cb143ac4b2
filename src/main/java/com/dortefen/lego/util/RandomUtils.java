/*
 * Draws each character uniformly from 62 letters and digits using SecureRandom.
 */
package com.dortefen.lego.util;

import java.security.SecureRandom;

/**
 * Random text for generated ids.
 */
public class RandomUtils {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Letters and digits, length characters long.
     */
    public static String randomString(int length) {
        // Math.max keeps the capacity legal for a negative length; the loop then never runs and
        // the result is empty.
        StringBuilder builder = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
