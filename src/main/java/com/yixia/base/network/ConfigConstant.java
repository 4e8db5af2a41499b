/*
 * Mutable static settings read by BasicTask; each stays null until assigned.
 */
package com.yixia.base.network;

public class ConfigConstant {
    public static String FROM;
    public static String VERSION;

    public static String HOST;
    public static String SCHEME;
}
