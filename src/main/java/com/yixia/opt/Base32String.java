/*
 * Turns Base32 text into bytes by collecting 5 bits per character and writing a byte each time 8
 * or more bits are held.
 */
package com.yixia.opt;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Base32 (RFC 4648 alphabet, no padding) decoding of a secret. Case is ignored, and '-', '_' and
 * spaces are read as separators.
 */
public class Base32String {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static byte[] decode(String encoded) throws DecodingException {
        // Separators are stripped and letters upper-cased before lookup, so "ab-cd" is read as
        // "ABCD".
        String text = encoded.trim().replaceAll("[-_ ]", "").toUpperCase(Locale.US);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            int value = ALPHABET.indexOf(c);
            if (value < 0) {
                throw new DecodingException("Illegal character: " + c);
            }
            // Only the low bits of buffer are used, so older bits shifted out of the int do no
            // harm. Example "MY": M gives 12; Y gives 12<<5|24 = 408 with 10 bits, so 408>>2 = 102
            // is written and 2 bits stay.
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        // Leftover bits, fewer than 8, are dropped; empty input gives an empty array.
        return out.toByteArray();
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
