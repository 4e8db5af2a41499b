/*
 * Static entry to the native core: loading the class loads stlport_shared and then yixia, and
 * initialize forwards the context to native init.
 */
package com.yixia.base;

import android.content.Context;

/**
 * Description: 核心sdk
 */
public class YiXiaSDK {
    static {
        System.loadLibrary("stlport_shared");
        System.loadLibrary("yixia");
    }

    public static void initialize(Context context) {
        init(context);
    }

    private static native void init(Context context);

    public static native boolean updateKey(String key);

    public static native boolean updateSession(String session);
}
