/*
 * Wraps a single LogBean in a one-element array serialized as log; Reporter's EventTask builds it
 * through the package-private constructor.
 */
package com.yixia.hetun.library.statistics;

import com.google.gson.annotations.SerializedName;

public class DataBean {
    @SerializedName("log")
    private LogBean[] logBeans;

    DataBean(LogBean logBean) {
        logBeans = new LogBean[]{logBean};
    }

    public LogBean[] getLogBeans() {
        return logBeans;
    }

    public void setLogBeans(LogBean[] logBeans) {
        this.logBeans = logBeans;
    }
}
