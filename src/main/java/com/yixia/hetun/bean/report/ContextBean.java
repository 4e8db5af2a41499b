/*
 * Wraps one string that Gson serializes under the JSON key context.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

public class ContextBean {

    @SerializedName("context")
    private String context;

    public ContextBean(String context) {
        this.context = context;
    }
}
