/*
 * Static settings shared across the process; ApiRequest reads baseUrl, accessToken and deviceId
 * from here.
 */
package com.yixia.base.http;

public class ApiConstants {
    public static String baseUrl;
    public static String appKey;
    public static String accessToken;
    public static String deviceId;
}
