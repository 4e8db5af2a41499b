/*
 * Report bean that Gson serializes with a single timestamp, written under the JSON key
 * "switch_id".
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

/**
 * app使用状态 bean
 */

public class AppStatus {

    /**
     * 切换事件的
     * 时间戳
     */
    @SerializedName("switch_id")
    private long time;

    public AppStatus(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
