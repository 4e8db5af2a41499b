/*
 * Basic public profile of a user. Gson fills it through the SerializedName keys, and it crosses
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor share one fixed
 * field order, and MemberBean appends its own fields after these. Any field added here must be
 * added at the same place in both methods, or the values MemberBean reads afterwards will shift.
 */
package com.yixia.hetun.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户基本信息
 */

public class UserBean implements Parcelable {

    @SerializedName("memberid")
    private long memberId;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("following")
    private long following;

    @SerializedName("followers")
    private long followers;

    @SerializedName("desc")
    private String description;

    /**
     * Read from the JSON key carousel_isfocus as one of RelationshipEnum's wire values. An unknown
     * value leaves the field null instead of a default.
     */
    @SerializedName("carousel_isfocus")
    private RelationshipEnum relationship;

    @SerializedName("birthday")
    private long birthday;

    @SerializedName("sex")
    private int sex;

    @SerializedName("cert_type")
    private int certType;

    @SerializedName("cert_info")
    private String certInfo;

    @SerializedName("has_praise")
    private long hasPraise;//获赞数

    @SerializedName("video_count")
    private long videoCount;//视频总数

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getFollowing() {
        return following;
    }

    /**
     * following and followers have getters only, so they are filled from JSON or from a parcel.
     */
    public long getFollowers() {
        return followers;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RelationshipEnum getRelationship() {
        return relationship;
    }

    public void setRelationship(RelationshipEnum relationship) {
        this.relationship = relationship;
    }

    // 与 setMemberId 作用相同
    public void setMemberIdAlias(long memberId) {
        this.memberId = memberId;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCertType() {
        return certType;
    }

    public String getCertInfo() {
        return certInfo;
    }

    public long getHasPraise() {
        return hasPraise;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public UserBean() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.memberId);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeLong(this.following);
        dest.writeLong(this.followers);
        dest.writeString(this.description);
        // A null relationship is written as -1. Otherwise the ordinal is written, which equals the
        // relation value only while RelationshipEnum keeps its declaration order.
        dest.writeInt(this.relationship == null ? -1 : this.relationship.ordinal());
        dest.writeLong(this.birthday);
        dest.writeInt(this.sex);
        dest.writeInt(this.certType);
        dest.writeString(this.certInfo);
        dest.writeLong(this.hasPraise);
        dest.writeLong(this.videoCount);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would give every
     * later field, including MemberBean's, a wrong value.
     */
    protected UserBean(Parcel in) {
        this.memberId = in.readLong();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.following = in.readLong();
        this.followers = in.readLong();
        this.description = in.readString();
        int tmpRelationship = in.readInt();
        // The ordinal indexes straight into values(). A number outside the enum's range throws
        // ArrayIndexOutOfBoundsException instead of falling back.
        this.relationship = tmpRelationship == -1 ? null : RelationshipEnum.values()[tmpRelationship];
        this.birthday = in.readLong();
        this.sex = in.readInt();
        this.certType = in.readInt();
        this.certInfo = in.readString();
        this.hasPraise = in.readLong();
        this.videoCount = in.readLong();
    }

    /**
     * Required by Parcelable to rebuild a UserBean from a parcel; MemberBean declares its own so
     * that it comes back as a MemberBean.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
