/*
 * Holds one switch id that Gson serializes under the key switch_id.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

public class SwitchBean {

    @SerializedName("switch_id")

    private long switchId;

    public SwitchBean(long switchId) {
        this.switchId = switchId;
    }

}
