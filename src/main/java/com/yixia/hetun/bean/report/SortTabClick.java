/*
 * Report bean for a tab click: Gson writes the tab id as "tab_type" and its position as
 * "location".
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

public class SortTabClick {

    @SerializedName("tab_type")
    private long tabType;

    /**
     * The annotation still applies to position despite the blank line.
     */
    @SerializedName("location")

    private int position;

    public SortTabClick(long id, int position) {
        this.tabType = id;
        this.position = position;
    }

    public long getId() {
        return tabType;
    }

    public void setId(long id) {
        this.tabType = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
