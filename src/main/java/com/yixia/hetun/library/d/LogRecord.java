/*
 * Holds one analytics event, with short Gson names such as seq_id, eid, sid and uid. Only the
 * event ID is set at construction. StatisticsReporter sets the product ID and extra in onLog, and
 * sets time, location, network, sequence ID and member fields later in its background task.
 */
package com.yixia.hetun.library.d;

import com.google.gson.annotations.SerializedName;

/**
 * 日志记录
 */
public class LogRecord<T> {
    @SerializedName("seq_id")
    private String seqId;            // 序列号，格式 <创建时间>_<序列号>
    @SerializedName("eid")
    private int eventId;             // 事件 ID
    @SerializedName("lc")
    private String logCategory;
    @SerializedName("sid")
    private String sessionId;        // 用户会话 ID
    /**
     * Primitive fields such as this one and network hold 0 when no setter has run.
     */
    @SerializedName("uid")
    private long userId;             // 用户 ID
    @SerializedName("pid")
    private String productId;
    /**
     * The type parameter lets any object be attached as the extension payload; StatisticsReporter
     * uses LogRecord as a raw type.
     */
    @SerializedName("ext")
    private T extra;                 // 扩展信息
    @SerializedName("ct")
    private long createTime;         // 创建时间
    @SerializedName("lat")
    private String latitude;         // 纬度
    @SerializedName("lon")
    private String longitude;        // 经度
    @SerializedName("net")
    private int network;             // 网络类型

    public LogRecord(int eventId) {
        this.eventId = eventId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setLogCategory(String logCategory) {
        this.logCategory = logCategory;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Read back only to build the seq_id prefix, so setCreateTime has to be called before seq_id
     * is formatted.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }
}
