/*
 * Immutable pair of a long tab type and an integer location, serialized by Gson as tab_type and
 * location.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

/**
 * tab的位置
 */
public class TabLocationBean {

    @SerializedName("tab_type")
    private long tabType;

    @SerializedName("location")
    private int location;

    public TabLocationBean(long tabType, int location) {
        this.tabType = tabType;
        this.location = location;
    }
}
