/*
 * Process-wide holder of the common request parameters, serialised to JSON by Gson under the
 * @SerializedName keys, such as "_did" for deviceId. BaseApplication fills most fields at
 * start-up, SplashActivity adds the device ids on first install, and network is refreshed on
 * network events. Member id, app id, app key and access token are set only through their setters.
 * Calling toString stamps the current time into requestTime and returns that JSON.
 */
package com.yixia.base.bean;

import com.google.gson.annotations.SerializedName;
import com.yixia.base.gson.GsonFactory;

/**
 * Description:   请求参数bean
 * note: 请勿随意更改，关联到后端api解析
 */
public class RequestInfoBean {
    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile RequestInfoBean instance;
    // 成员id (应用层需要传入)
    @SerializedName("_memberid")
    private long memberId;

    // 设备id的摘要
    @SerializedName("_did")
    private String deviceId;

    // 语言
    @SerializedName("_language")
    private String language;

    // 系统版本
    @SerializedName("_sysversion")
    private String sysVersion;

    // 应用版本号
    @SerializedName("_appversion")
    private String appVersion;

    // appBuild版本号
    @SerializedName("_buildversion")
    private String buildVersion;

    // 设备名称
    @SerializedName("_dname")
    private String deviceName;

    // 手机的硬件型号
    @SerializedName("_model")
    private String model;

    // 应用在后台的id,用于标记
    @SerializedName("_appid")
    private String appId;

    // 应用的key （应用层需要传入）
    @SerializedName("_appkey")
    private String appKey;

    // 设备识别码
    @SerializedName("_maid")
    private String maId;

    // 应用的分发渠道根据应用渠道接口获取
    @SerializedName("_from")
    private String from;

    // 为了http请求通信的key
    @SerializedName("_accesstoken")
    private String accessToken;

    // 网络状态码
    @SerializedName("_network")
    private int network;

    // 手机屏幕分辨率
    @SerializedName("_width")
    private int width;

    /**
     * Screen height in pixels, paired with width.
     */
    @SerializedName("_height")
    private int height;

    // 经度
    @SerializedName("_lon")
    private String longitude;

    // 纬度
    @SerializedName("_lat")
    private String latitude;

    // 包名
    @SerializedName("_pkgname")
    private String packageName;

    // 请求时间戳
    @SerializedName("_requesttime")
    private long requestTime;

    // 运营商类型
    @SerializedName("_simtype")
    private String simType;

    // android device id
    @SerializedName("_amd")
    private String amdCode;

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private RequestInfoBean() {
    }

    /**
     * The lock is taken only while instance is null. The second null check inside stops two
     * threads that both passed the first check from creating two objects.
     */
    public static RequestInfoBean getInstance() {
        if (instance == null) {
            synchronized (RequestInfoBean.class) {
                if (instance == null) {
                    instance = new RequestInfoBean();
                }
            }
        }
        return instance;
    }

    /**
     * Stays 0 until the app layer sets it; the field has no getter but is still serialised.
     */
    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Holds the HashUtils.hash of the raw device id; the raw value goes to setAmd.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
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

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMaId(String maId) {
        this.maId = maId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getNetwork() {
        return network;
    }

    /**
     * Also called from BaseApplication's background EventBus handler whenever the network status
     * changes.
     */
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

    /**
     * BaseApplication sets both coordinates to "0" at start-up.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public String getAmd() {
        return amdCode;
    }

    /**
     * Stored in amdCode and serialised under "_amd".
     */
    public void setAmd(String amd) {
        this.amdCode = amd;
    }

    @Override
    public String toString() {
        // Each call overwrites requestTime, so every string carries the time it was built, in
        // milliseconds since the epoch.
        requestTime = System.currentTimeMillis();
        // A new Gson from GsonFactory is made per call; the static instance field is left out
        // because Gson skips static fields.
        return GsonFactory.createGson().toJson(this);
    }
}
