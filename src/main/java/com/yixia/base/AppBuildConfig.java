/*
 * Holds mutable static build values. BasicApplication reads them to choose a build mode and to
 * fill in device info.
 */
package com.yixia.base;

public class AppBuildConfig {

    public static String API_VERSION_NAME = "1.0.0";

    public static int VERSION_CODE;

    public static String VERSION_NAME = "1.0.0";

    public static long BUILD_VERSION;

    public static String BUILD_TYPE = "debug";

    public static boolean DEBUG = true;

    public static long TIMESTAMP;
}
