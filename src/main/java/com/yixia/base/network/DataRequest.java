/*
 * Synchronous wrappers around HttpRequest. The two startRequest overloads post a form (sParams as
 * headers) or a multipart upload (sParams as a name-to-file-path map) and read the whole body into
 * memory. downloadRequest streams a GET body into a file while reporting progress. Each method
 * closes the response body in finally, even when reading fails.
 */
package com.yixia.base.network;

import com.yixia.base.network.bean.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class DataRequest {

    public byte[] startRequest(String url, List<NameValuePair> params,
                               Map<String, String> sParams) throws IOException {
        ResponseBody body = null;

        try {
            HttpRequest task = new HttpRequest();
            // If post throws, body stays null, the finally block closes nothing, and the
            // IOException reaches the caller.
            body = task.post(url, params, sParams);

            return readInputStream(body.byteStream());
        } finally {
            if (body != null) {
                try {
                    body.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public byte[] startRequest(String url, List<NameValuePair> params,
                               Map<String, String> sParams, ProgressListener listener) {
        ResponseBody body = null;
        try {
            HttpRequest task = new HttpRequest();
            // Here sParams is passed as the multipart file map, not as headers.
            body = task.post(url, params, sParams, listener);

            return readInputStream(body.byteStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (body != null) {
                try {
                    body.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void downloadRequest(String url, File file, ProgressListener listener) throws IOException {
        ResponseBody body = null;
        OutputStream os = null;
        try {
            // Sends a GET with no headers, using an HttpRequest constructed with timeouts of 5, 5
            // and 300 seconds.
            body = new HttpRequest(5, 5, 300).get(url, null);

            InputStream is = body.byteStream();
            os = new FileOutputStream(file);

            if (listener != null) {
                // contentLength is -1 when the server sends no length, so the total may be
                // unknown.
                listener.onTotalSize(body.contentLength());
            }
            byte[] temp = new byte[1024];
            int length;
            while ((length = is.read(temp)) != -1) {
                os.write(temp, 0, length);
                os.flush();

                if (listener != null) {
                    // Reports each chunk's size, at most 1024 bytes, not a running total; a
                    // 2500-byte body gives 1024, 1024, then 452, and the listener must add them
                    // up.
                    listener.onProgressChanged(length);
                }
            }
        } finally {
            // The file stream is closed before the body, and each close error is only printed so
            // that one failed close does not skip the other.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (body != null) {
                try {
                    body.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; the input stream is left open
     * for the caller, who closes the response body.
     */
    public byte[] readInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int length;
        while ((length = is.read(temp)) != -1) {
            os.write(temp, 0, length);
            os.flush();
        }
        os.close();
        return os.toByteArray();
    }
}
