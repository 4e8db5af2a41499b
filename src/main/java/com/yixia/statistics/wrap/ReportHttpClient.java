/*
 * Posts JSON payloads to the report server's init and data endpoints and returns the response body
 * as text. The constructor flag picks the test host or the production host for both calls. Each
 * instance owns its own HTTP client, limited to HTTP/1.1 with 15-second connect, write and read
 * timeouts. Calls are synchronous and block the calling thread.
 */
package com.yixia.statistics.wrap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportHttpClient {
    private OkHttpClient httpClient;
    private boolean useTestServer;

    public ReportHttpClient(boolean test) {
        useTestServer = test;
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        httpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).
                writeTimeout(15, TimeUnit.SECONDS).
                readTimeout(15, TimeUnit.SECONDS).
                protocols(protocols).build();
    }

    public String postInit(String payload) throws IOException {
        Request request = new Request.Builder().url(useTestServer ? "http://test.reporting.example/report/init" : "https://reporting.example/report/init")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload)).build();
        // The body is read fully and returned as text; IO failures reach the caller as
        // IOException.
        return httpClient.newCall(request).execute().body().string();
    }

    public String postData(String payload) throws IOException {
        Request request = new Request.Builder().url(useTestServer ? "http://test.reporting.example/report/data" : "https://reporting.example/report/data")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload)).build();
        Response response = httpClient.newCall(request).execute();
        // When isSuccessful() is false an IOException is thrown, which drainQueue catches before resending
        // without waiting. postInit returns the body without this check.
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            // Closes the unread body so the connection is released before the failure is thrown.
            response.body().close();
            throw new IOException(response.message());
        }
    }
}
