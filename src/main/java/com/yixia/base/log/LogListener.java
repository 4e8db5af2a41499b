package com.yixia.base.log;

/**
 * redirect is passed through unchanged from LogRouter.log.
 */
public interface LogListener {
    /**
     * 日志输出路由
     *
     * @param level   输出级别
     * @param tag     日志标签
     * @param message 日志内容
     */
    <T> void onLog(int level, String tag, int redirect, T message);
}
