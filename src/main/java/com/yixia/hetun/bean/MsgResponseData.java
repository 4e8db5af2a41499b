/*
 * One page of list results parsed by Gson, with the items in list alongside paging counters and
 * server timestamps. T is erased at runtime, so deserializing needs the full parameterized type,
 * such as a TypeToken. Without it, the list elements arrive as generic maps instead of T.
 */
package com.yixia.hetun.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MsgResponseData<T> {
    @SerializedName("list")
    private List<T> list;
    @SerializedName("limit")
    private int limit;
    @SerializedName("count")
    private int count;
    @SerializedName("server_timestamp")
    private long serverTimestamp;
    @SerializedName("read_timestamp")
    private long readTimestamp;

    public List<T> getList() {
        return list;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }


    @Override
    public String toString() {
        return "MsgResponseDataBean{" +
                "list=" + list +
                ", limit=" + limit +
                ", count=" + count +
                ", server_timestamp=" + serverTimestamp +
                ", read_timestamp=" + readTimestamp +
                '}';
    }
}
