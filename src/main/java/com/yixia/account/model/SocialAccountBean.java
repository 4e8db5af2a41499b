/*
 * Carries a third-party account's identity and profile into social login through
 * AccountManager.loginWithSocial and its deprecated QQ and WeChat variants. Every field except
 * type is set once by the constructor and only read afterwards.
 */
package com.yixia.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用于囊括所有社交账号数据
 */
public class SocialAccountBean {
    /**
     * Not a constructor parameter and has no setter, so objects built with the constructor keep 0
     * here. Only Gson deserialization can fill it.
     */
    @SerializedName("type")
    private int type;//第三方登录类型
    @SerializedName("openId")
    private String openId;//第三方登录id
    @SerializedName("uid")
    private String uid;//第三方uid
    @SerializedName("nickname")
    private String nickname;//第三方用户名称
    @SerializedName("avatar")
    private String avatar;// 第三方用户头像
    @SerializedName("token")
    private String token;//第三方token
    @SerializedName("location")
    private String location;//第三方用户的地址信息
    @SerializedName("icon")
    private String icon;// 头像
    @SerializedName("desc")
    private String desc;// 个人描述
    @SerializedName("followCount")
    private long followCount;// 关注数量
    @SerializedName("fansCount")
    private long fansCount;// 粉丝数量
    @SerializedName("gender")
    private int gender;// 性别
    /**
     * The getter is isV(), while the JSON key stays "isV" because Gson reads the field itself.
     */
    @SerializedName("isV")
    private boolean isV;// 是否加V
    @SerializedName("birthday")
    private long birthday;// 生日


    /**
     * Thirteen positional parameters include eight adjacent Strings and two adjacent longs,
     * followCount and fansCount, so swapped arguments still compile. Keep the call sites in this
     * order.
     */
    public SocialAccountBean(String openId, String uid, String nickname, String avatar, String token, String location, String icon, String desc, long followCount, long fansCount, int gender, boolean isV, long birthday) {
        this.openId = openId;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.token = token;
        this.location = location;
        this.icon = icon;
        this.desc = desc;
        this.followCount = followCount;
        this.fansCount = fansCount;
        this.gender = gender;
        this.isV = isV;
        this.birthday = birthday;
    }

    public int getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public String getLocation() {
        return location;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public long getFollowCount() {
        return followCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public int getGender() {
        return gender;
    }

    public boolean isV() {
        return isV;
    }

    public long getBirthday() {
        return birthday;
    }
}
