/*
 * Decompresses a zlib stream fully in memory, running an Inflater in 4 KB steps into an output
 * buffer that starts at twice the input size and grows as needed.
 */
package com.yixia.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib inflation of a compressed response body.
 */
public class InflateUtil {

    public static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Input ended before the stream did: return what was inflated so far instead of
                // looping.
                if (count == 0 && inflater.needsInput()) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            // Frees the Inflater's native memory on success and failure alike.
            inflater.end();
        }
        return out.toByteArray();
    }
}
