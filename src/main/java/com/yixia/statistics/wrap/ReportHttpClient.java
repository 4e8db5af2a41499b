package com.yixia.statistics.wrap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.aa;
import okhttp3.u;
import okhttp3.w;
import okhttp3.y;
import okhttp3.z;

/**
 * A new instance is built for each init attempt and for each drainQueue run. useTestServer picks
 * between the two sets of endpoints.
 */
public class ReportHttpClient {
    private w httpClient;
    private boolean useTestServer;

    public ReportHttpClient(boolean test) {
        useTestServer = test;
        List<Protocol> protocols = new ArrayList<>();
        // Only HTTP/1.1 is placed in the protocol list.
        protocols.add(Protocol.HTTP_1_1);
        httpClient = new w.a().a(15, TimeUnit.SECONDS).
                c(15, TimeUnit.SECONDS).
                b(15, TimeUnit.SECONDS).
                a(protocols).b();
    }

    public String postInit(String payload) throws IOException {
        y request = new y.a().a(useTestServer ? "http://test.reporting.example/report/init" : "https://reporting.example/report/init")
                .a(z.a(u.a("application/json; charset=utf-8"), payload)).a();
        return httpClient.a(request).b().g().f();
    }

    public String postData(String payload) throws IOException {
        y request = new y.a().a(useTestServer ? "http://test.reporting.example/report/data" : "https://reporting.example/report/data")
                .a(z.a(u.a("application/json; charset=utf-8"), payload)).a();
        aa response = httpClient.a(request).b();
        // When c() is false an IOException is thrown, which drainQueue catches before resending
        // without waiting. postInit returns the body without this check.
        if (response.c()) {
            return response.g().f();
        } else {
            throw new IOException(response.d());
        }
    }
}
