/*
 * Holds the scheme and host that FormTask returns for every request.
 */
package com.yixia.hetun.library.network;

public class Constant {
    public static String HOST = "api.service.example";
    public static String SCHEME = "https://";
}
