/*
 * Holds a user's profile as read from JSON. Gson fills the private fields by their serialized
 * names after using the no-argument constructor. There are getters but no setters, so values stay
 * fixed once parsed.
 */
package com.yixia.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * 账号信息Bean
 */
public class AccountInfoBean {
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("gender")
    private int gender;
    @SerializedName("icon")
    private String icon;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("birthday")
    private long birthday;
    @SerializedName("constellation")
    private String constellation;
    @SerializedName("desc")
    private String desc;


    public AccountInfoBean() {
    }

    /**
     * Sets every field except icon, which stays null.
     */
    @Deprecated
    public AccountInfoBean(String nickname, int gender, String avatar, long birthday, String constellation, String desc) {
        this.nickname = nickname;
        this.gender = gender;
        this.avatar = avatar;
        this.birthday = birthday;
        this.constellation = constellation;
        this.desc = desc;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The label says YXAccountInfoBean, and icon is left out of the output.
     */
    @Override
    public String toString() {
        return "YXAccountInfoBean{" +
                "nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", birthday=" + birthday +
                ", constellation='" + constellation + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
