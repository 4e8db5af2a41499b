/*
 * Signs the counter as 8 big-endian bytes, takes four MAC bytes at an offset set by the MAC's last
 * byte, and reduces them to a zero-padded decimal code of codeLength digits.
 */
package com.yixia.opt;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

/**
 * HOTP (RFC 4226): the code of a counter value, from the MAC of the counter by dynamic truncation.
 */
public class PasscodeGenerator {

    private final MacFunction signer;
    private final int codeLength;

    public PasscodeGenerator(MacFunction signer, int codeLength) {
        this.signer = signer;
        this.codeLength = codeLength;
    }

    public String generateResponseCode(long counter) throws GeneralSecurityException {
        if (signer == null) {
            throw new GeneralSecurityException("No key to sign with");
        }
        byte[] hash = signer.computeMac(ByteBuffer.allocate(8).putLong(counter).array());
        // The low 4 bits give an offset from 0 to 15, so the MAC must be at least 19 bytes long.
        int offset = hash[hash.length - 1] & 0xf;
        // Masking the top byte with 0x7f keeps the value non-negative, so the remainder below is
        // too.
        int truncated = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        int code = truncated % (int) Math.pow(10, codeLength);
        // With 6 digits, 1234567890 % 1000000 gives 567890, and 4321 prints as "004321".
        return String.format(Locale.US, "%0" + codeLength + "d", code);
    }

    public interface MacFunction {
        byte[] computeMac(byte[] data) throws GeneralSecurityException;
    }
}
