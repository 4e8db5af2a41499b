/*
 * Hashes the UTF-8 bytes of a text with MD5 into 32 lower-case hex digits; any failure, a null
 * text included, is rethrown as IllegalStateException.
 */
package com.yixia.base.util;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a text.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte in 0..255: -1 prints as ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
