/*
 * Adds a server-supplied timestamp, read from the key "timestamp", to the paged ResponseDataBean.
 * It is the result type of the fan-list query in AccountManager.queryFriendsPage.
 */
package com.yixia.account.model.response;

import com.google.gson.annotations.SerializedName;
import com.yixia.base.bean.ResponseDataBean;

public class TimestampedBean<T> extends ResponseDataBean<T> {
    @SerializedName("timestamp")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
