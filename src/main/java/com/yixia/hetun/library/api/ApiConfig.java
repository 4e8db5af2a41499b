/*
 * Holds the scheme and host that ApiRequest combines to form each request's address.
 */
package com.yixia.hetun.library.api;

public class ApiConfig {

    public static String scheme;
    public static String host;

    static {
        scheme = "https://";
        host = "api.video.example";
    }
}
