/*
 * Holds one signed report envelope whose fields are written to JSON under short keys, such as ct
 * for the timestamp and sig for the signature. Only the values the signature needs have getters;
 * the builder sets the rest and only the JSON serializer reads them. toString gives the same JSON
 * text.
 */
package com.yixia.statistics.model;

import com.google.gson.annotations.SerializedName;
import com.yixia.base.gson.GsonFactory;

public class ReportRequest<T> {
    @SerializedName("app_key")
    private String appKey;
    @SerializedName("ct")
    private long timestamp;
    @SerializedName("did")
    private String deviceId;
    @SerializedName("sig")
    private String signature;
    @SerializedName("tag")
    private String tag;
    @SerializedName("token")
    private String token;
    @SerializedName("ver")
    private String version;
    @SerializedName("data")
    private T data;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return GsonFactory.createGson().toJson(this);
    }
}
