/*
 * The logged-in member: a UserBean plus tokens, timing values, the login channel and a level. Gson
 * fills it from JSON through the SerializedName keys. It travels between components as a
 * Parcelable whose layout is the parent's fields followed by the six fields declared here.
 * MemberSession caches one instance and saves it as JSON.
 */
package com.yixia.hetun.library.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * 当前登录用户，附带授权信息
 */

public class MemberBean extends UserBean {

    @SerializedName("accesstoken")
    private String accessToken;

    @SerializedName("refreshtoken")
    private String refreshToken;

    @SerializedName("expiretime")
    private long expireTime;

    @SerializedName("recordTime")
    private long recordTime;

    /**
     * 当前MemberBean 用户登录的方式，参见 LoginMethodEnum
     */
    @SerializedName("login_method")
    private String loginMethod;

    @SerializedName("level")
    private int level;

    /**
     * Used by Gson and MemberSession; every field starts at its default, so getMemberId() is 0
     * until data is set.
     */
    public MemberBean() {
        super();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Has no setter, so level is only filled from JSON or from a parcel.
     */
    public int getLevel() {
        return level;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields go first, then these six in fixed order. The Parcel constructor must
        // read them back identically, or every later field gets a wrong value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.expireTime);
        dest.writeLong(this.recordTime);
        dest.writeString(this.loginMethod);
        dest.writeInt(this.level);
    }

    protected MemberBean(Parcel in) {
        super(in);
        // Reads must mirror writeToParcel: first the parent fields, then the two strings, the two
        // longs, loginMethod and level.
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
        this.expireTime = in.readLong();
        this.recordTime = in.readLong();
        this.loginMethod = in.readString();
        this.level = in.readInt();
    }

    /**
     * The Parcelable lookup uses the concrete class's CREATOR. Without this field it would find
     * the inherited UserBean.CREATOR, which builds a plain UserBean and drops the six fields
     * declared here.
     */
    public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
        @Override
        public MemberBean createFromParcel(Parcel source) {
            return new MemberBean(source);
        }

        @Override
        public MemberBean[] newArray(int size) {
            return new MemberBean[size];
        }
    };
}
