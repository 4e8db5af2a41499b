/*
 * Gives the single LogRecord the field name "log" for Gson, so a batch serializes as an object
 * holding a one-element array; ReportTask builds one for each report.
 */
package com.yixia.hetun.library.d;

import com.google.gson.annotations.SerializedName;

/**
 * 将日志记录包装为上报用的数组（只含一条记录）。
 */
public class LogBatch {
    @SerializedName("log")
    private LogRecord[] logs;

    LogBatch(LogRecord log) {
        this.logs = new LogRecord[1];
        this.logs[0] = log;
    }
}
