/*
 * Forwards log calls to one static LogListener; log returns true when a listener received the data
 * and false when none is set.
 */
package com.yixia.base.log;

public class LogRouter {
    /**
     * Holds a single listener; setListener replaces it, and passing null turns routing off.
     */
    private static LogListener listener;

    public static <T> boolean log(int level, String tag, int redirect, T data) {
        if (listener != null) {
            listener.onLog(level, tag, redirect, data);
            return true;
        }
        return false;
    }

    public static void setListener(LogListener l) {
        listener = l;
    }
}
