/*
 * Static wrapper over android.util.Log for info and warn output, with Throwables turned into
 * stack-trace text. A level of 0 silences every method.
 */
package com.yixia.base.log;

import android.util.Log;

public class Logger {

    //可通过控制此属性来关闭日志输出
    private static int level = 1;

    public static int info(String tag, String message) {
        // Returns 0 when silenced, otherwise the value returned by the Log call; any nonzero
        // level, not only 1, keeps output on.
        return level == 0 ? 0 : Log.i(tag, message);
    }

    public static int info(String tag, Throwable tr) {
        return level == 0 ? 0 : Log.i(tag, Log.getStackTraceString(tr));
    }

    public static int warn(String tag, String message) {
        return level == 0 ? 0 : Log.w(tag, message);
    }

    public static int warn(String tag, Throwable tr) {
        return level == 0 ? 0 : Log.w(tag, Log.getStackTraceString(tr));
    }

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static int getLevel() {
        return level;
    }
}
