/*
 * Global mutable static settings. BaseApplication reads buildType to choose a start-up hook, and
 * sdkVersion and buildNumber for request parameters.
 */
package com.yixia.base;

/**
 * Description:  全局应用配置
 */

public class AppConfig {
    public static boolean debuggable = true;    // 默认调试状态是开启的
    public static int flavor = 0;
    public static String buildType = "debug";
    public static String versionName = "1.0.0";
    public static String sdkVersion = "1.0.0";
    public static long launchTime = 0;
    public static long buildNumber = 0;
}
