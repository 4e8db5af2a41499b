/*
 * One analytics event record, serialized by Gson under the short keys in its SerializedName
 * annotations, with a caller-defined payload of type T under ext. The constructor sets only
 * eventId. Reporter.event adds the page name and the payload on the calling thread. Reporter's
 * EventTask later fills in the time, location, network and serial number, and adds the token, user
 * id and login channel only when a user is logged in. Fields that are never set keep their Java
 * defaults, so userId stays 0 for anonymous events.
 */
package com.yixia.hetun.library.statistics;

import com.google.gson.annotations.SerializedName;

public class LogBean<T> {
    /**
     * 序列号
     */
    @SerializedName("seq_id")
    private String serialNumber;
    /**
     * 登录渠道
     */
    @SerializedName("lc")
    private String loginChannel;
    /**
     * AccessToken
     */
    @SerializedName("sid")
    private String accessToken;
    /**
     * 用户ID
     */
    @SerializedName("uid")
    private long userId;
    /**
     * 操作时间
     */
    @SerializedName("ct")
    private long time;
    /**
     * 事件代码
     */
    @SerializedName("eid")
    private int eventId;
    /**
     * 纬度
     */
    @SerializedName("lat")
    private String latitude;
    /**
     * 经度
     */
    @SerializedName("lon")
    private String longitude;
    /**
     * 网络状态
     */
    @SerializedName("net")
    private int net;
    /**
     * 页面ID
     */
    @SerializedName("pid")
    private String pageName;
    @SerializedName("pno")
    private String pno;
    @SerializedName("ppid")
    private String ppid;
    /**
     * Payload under ext; Reporter sets it only when the caller passed a non-null value, so a null
     * payload leaves it unset.
     */
    @SerializedName("ext")
    private T params;

    public LogBean(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Reporter stores the time and sequence joined by an underscore here; for example, time 1234
     * and sequence 3 give 1234_3.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Set in milliseconds from System.currentTimeMillis when the event task runs, not when the
     * event was raised.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPno() {
        return pno;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
