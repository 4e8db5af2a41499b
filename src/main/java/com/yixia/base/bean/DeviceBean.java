/*
 * Holds one shared set of device and request parameters and turns it into JSON. BasicApplication
 * fills most fields at startup and updates the network type on connectivity events. Other fields,
 * such as the member id and access token, are set only through their setters. Gson uses each
 * field's SerializedName key as its JSON name and skips the static instance field. toString writes
 * the current time into requestTime before serializing, so every call carries a fresh timestamp.
 */
package com.yixia.base.bean;

import com.google.gson.annotations.SerializedName;
import com.yixia.base.gson.GsonFactory;

/**
 * 设备信息。
 */

public class DeviceBean {

    /**
     * Stays 0 until setMemberId is called.
     */
    @SerializedName("_memberid")
    private long memberId;

    @SerializedName("_did")
    private String deviceId;

    /**
     * 系统语言。
     */
    @SerializedName("_language")
    private String language;

    /**
     * 系统版本。
     */
    @SerializedName("_sysversion")
    private String systemVersion;

    /**
     * 应用版本。
     */
    @SerializedName("_appversion")
    private String appVersion;

    /**
     * 构建版本。
     */
    @SerializedName("_buildversion")
    private String buildVersion;

    /**
     * 设备品牌。
     */
    @SerializedName("_dname")
    private String deviceName;

    /**
     * 设备型号。
     */
    @SerializedName("_model")
    private String model;

    /**
     * BasicApplication does not set this field; it puts the package name into applicationId
     * instead.
     */
    @SerializedName("_appid")
    private String appId;

    /***
     * MAC地址
     */
    @SerializedName("_maid")
    private String maid;

    @SerializedName("_faid")
    private String faid;

    /**
     * 安装的渠道。
     */
    @SerializedName("_from")
    private String channel;

    /***
     * 当前用户的访问token。必须登录在可用。
     */
    @SerializedName("_accesstoken")
    private String AccessToken;

    /***
     * 接入方式，使用何种联网技术。
     */
    @SerializedName("_network")
    private int network;

    /**
     * 屏幕宽度
     */
    @SerializedName("_width")
    private int width;

    /**
     * Filled from DisplayMetrics.heightPixels at startup; like width, it is 0 until then.
     */
    @SerializedName("_height")
    private int height;

    /**
     * 经度
     */
    @SerializedName("_lon")
    private String longitude;

    /**
     * Set to the string "0" at startup, together with longitude.
     */
    @SerializedName("_lat")
    private String latitude;

    /**
     * 包名
     */
    @SerializedName("_pkgname")
    private String applicationId;

    /**
     * toString overwrites this with the current time in milliseconds on every call, so a value
     * given to setRequestTime is replaced before serialization.
     */
    @SerializedName("_requesttime")
    private long requestTime;

    /**
     * BasicApplication fills this with the decimal text of a long read from UserDefaults, for
     * example "0" when that key is missing.
     */
    @SerializedName("_simtype")
    private String simType;

    /**
     * 未经MD5处理的设备ID
     */
    @SerializedName("_amd")
    private String amd;

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object. Gson leaves it
     * out of the JSON because it is static.
     */
    private static volatile DeviceBean instance;

    /**
     * Private, so getInstance is the only way to get the bean and every caller shares one set of
     * values.
     */
    private DeviceBean() {

    }

    /**
     * Creates the bean on first use. The second check inside the lock stops two racing threads
     * from each building one.
     */
    public static DeviceBean getInstance() {
        if (null == instance) {
            synchronized (DeviceBean.class) {
                if (null == instance) {
                    instance = new DeviceBean();
                }
            }
        }
        return instance;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMaid() {
        return maid;
    }

    public void setMaid(String maid) {
        this.maid = maid;
    }

    /**
     * The accessors keep an underscore prefix while the field is named faid. Gson serializes
     * fields, not accessors, so the JSON key is _faid either way.
     */
    public String get_faid() {
        return faid;
    }

    public void set_faid(String faid) {
        this.faid = faid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The field is capitalised as AccessToken, but its JSON key comes from SerializedName, so
     * renaming the field would not change the key.
     */
    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    /**
     * Holds whatever NetworkUtil.getNetworkType returned, either at startup or on the most recent
     * network event.
     */
    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getSimType() {
        return simType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public String getAmd() {
        return amd;
    }

    public void setAmd(String amd) {
        this.amd = amd;
    }

    /**
     * Changes requestTime as a side effect, so logging this bean or concatenating it into a string
     * also updates the stored timestamp.
     */
    @Override
    public String toString() {
        requestTime = System.currentTimeMillis();
        return GsonFactory.createGson().toJson(this);
    }
}
