/*
 * Runs synchronous OkHttp calls through one client shared by every instance. GET builds an
 * optional UTF-8 query string and adds non-empty headers; the form POST drops empty pairs; the
 * multipart POST attaches existing files with progress callbacks. Each path ends in execute, which
 * turns a failed status into an IOException carrying the error body and otherwise returns the open
 * body, which the caller must close.
 */
package com.yixia.base.network;

import android.text.TextUtils;

import com.yixia.base.network.bean.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    /**
     * Timeouts in seconds, 10 each by default; they only take effect if this instance is the one
     * that builds the shared client.
     */
    private int connectTimeout = 10;
    private int writeTimeout = 10;
    private int readTimeout = 10;

    /**
     * Static, so every HttpRequest shares one client and its connection pool.
     */
    private static OkHttpClient client;

    public HttpRequest(int connectTimeout, int writeTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
        this.readTimeout = readTimeout;
        initClient();
    }

    public HttpRequest() {
        initClient();
    }

    private synchronized void initClient() {
        // The client is built once, by whichever instance comes first; later instances reuse it
        // whatever timeouts they were given.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            client = builder.build();
        }
    }

    public ResponseBody get(String url, Map<String, String> headers) throws IOException {
        // An empty or null URL fails with an IOException before any request is built.
        if (TextUtils.isEmpty(url)) {
            throw new IOException("请求地址不能为空");
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // A null or empty map adds no headers, and entries whose value is null or empty are
        // skipped.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(entry.getKey(), value);
                }
            }
        }
        return execute(builder.build());
    }

    public ResponseBody get(String address, Map<String, String> params, Map<String, String> headers) throws IOException {
        String url = address;
        StringBuilder builder = new StringBuilder();
        // With no params the address is used unchanged, with no "?" appended.
        if (params != null && params.size() > 0) {
            builder.append(url).append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are URL-encoded as UTF-8 before being appended. For example
                // {a=1, b=2} gives "addr?a=1&b=2".
                builder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
            }
            // Removes the trailing "&" left by the last pair.
            builder.deleteCharAt(builder.length() - 1);
            url = builder.toString();
        }
        return get(url, headers);
    }

    public ResponseBody post(String url, List<NameValuePair> params, Map<String, String> headers) throws IOException {
        FormBody.Builder builder = new FormBody.Builder();

        if (params != null && params.size() > 0) {
            for (NameValuePair pair : params) {
                String name = pair.getName();
                // Pairs with an empty name or value are left out of the form body.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pair.getValue())) {
                    builder.add(name, pair.getValue());
                }
            }
        }
        FormBody body = builder.build();
        Request.Builder rBuilder = new Request.Builder();
        rBuilder.url(url);
        rBuilder.post(body);
        // Headers follow the same rule as in get: empty values are skipped.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    rBuilder.addHeader(entry.getKey(), value);
                }
            }
        }
        return execute(rBuilder.build());
    }

    public ResponseBody post(String url, List<NameValuePair> params, Map<String, String> files,
                             final ProgressListener progressListener) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null && params.size() > 0) {
            for (NameValuePair pair : params) {
                String name = pair.getName();
                // Unlike the form POST, only the name is checked here, so empty values are still
                // sent as parts.
                if (!TextUtils.isEmpty(name)) {
                    builder.addFormDataPart(name, pair.getValue());
                }
            }
        }

        long total = 0;
        if (files != null) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // Each entry maps a form field name to a file path; paths that do not exist are
                // skipped without adding to the total.
                File file = new File(entry.getValue());
                if (file.exists()) {
                    total += file.length();
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            new ProgressRequestBody(
                                    RequestBody.create(MediaType.parse(file.getName()), file),
                                    new ProgressRequestBody.ProgressCallback() {

                                        @Override
                                        public void onProgress(long progress) {
                                            // Forwards ProgressRequestBody's progress value
                                            // unchanged to the caller's listener.
                                            progressListener.onProgressChanged(progress);
                                        }
                                    }));
                }
            }
            // Reported once all parts are added and before sending: files of 300 and 700 bytes
            // give 1000; it is called only when a file map is passed.
            progressListener.onTotalSize(total);
        }

        RequestBody body = builder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        return execute(request);
    }

    private ResponseBody execute(Request request) throws IOException {
        Call call = client.newCall(request);
        // Blocks the calling thread until the response headers arrive.
        Response response = call.execute();
        // A non-2xx response is read in full as the message, or the response's toString when it
        // has no body, and thrown as IOException after its body is closed.
        if (!response.isSuccessful()) {
            ResponseBody errorBody = response.body();
            String message;
            if (errorBody != null) {
                message = errorBody.string();
                errorBody.close();
            } else {
                message = response.toString();
            }
            throw new IOException(message);
        }
        // The successful body is returned still open; DataRequest closes it in its finally blocks.
        return response.body();
    }
}
