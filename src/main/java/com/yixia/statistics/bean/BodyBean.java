/*
 * A generic envelope for one statistics record. Its Gson key names (app_key, ct, did, sig, tag,
 * token, ver, data) set the wire format, the payload of type T is serialized in place under data,
 * and toString returns the same JSON.
 */
package com.yixia.statistics.bean;

import com.google.gson.annotations.SerializedName;
import com.yixia.base.gson.GsonFactory;

public class BodyBean<T> {

    @SerializedName("app_key")
    private String appKey;
    /**
     * Creation time in epoch milliseconds, set by LogWorkshop and also part of the signed string.
     */
    @SerializedName("ct")
    private long time;
    @SerializedName("did")
    private String deviceId;
    /**
     * MD5 of tag, device id, app key, time and, when a token exists, the token's last six
     * characters. It must be set after those fields.
     */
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

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSignature() {
        return signature;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return GsonFactory.createGson().toJson(this);
    }

}
