/*
 * One user in a follow or fan list, filled by Gson from JSON keys that mix single lowercase words
 * and snake_case. relation is the only field that can change after parsing, through setRelation,
 * so a caller can record a new follow state on the parsed object.
 */
package com.yixia.account.model.response;

import com.google.gson.annotations.SerializedName;

public class FriendBean {
    /**
     * The key is the lowercase "memberid", matching LoginBean.
     */
    @SerializedName("memberid")
    private long memberid;//用户ID
    @SerializedName("nickname")
    private String nickname;//昵称
    @SerializedName("gender")
    private int gender;//性别
    @SerializedName("relation")
    private int relation;//关注（粉）关系
    @SerializedName("avatar")
    private String avatar;//头像
    @SerializedName("desc")
    private String desc;//描述
    @SerializedName("createtime")
    private long createtime;//注册时间
    /**
     * Read from cert_type; toString labels this value "verify".
     */
    @SerializedName("cert_type")
    private int certType;//加V信息
    /**
     * fans_count and follow_count are snake_case in JSON, camelCase in Java.
     */
    @SerializedName("fans_count")
    private long fansCount;//粉丝数量
    @SerializedName("follow_count")
    private long followCount;//关注数量

    public long getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getCertType() {
        return certType;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    /**
     * The label reads YXAccountFriendsBean and certType shows as verify, so log text does not
     * match the field names.
     */
    @Override
    public String toString() {
        return "YXAccountFriendsBean{" +
                "memberid=" + memberid +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", relation=" + relation +
                ", avatar='" + avatar + '\'' +
                ", desc='" + desc + '\'' +
                ", createtime=" + createtime +
                ", verify=" + certType +
                ", fansCount=" + fansCount +
                ", followCount=" + followCount +
                '}';
    }
}
