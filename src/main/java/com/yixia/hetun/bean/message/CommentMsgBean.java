/*
 * Holds one comment message that Gson parses from the JSON keys named in the SerializedName
 * annotations, and can be passed between Android components as a Parcelable. Gson fills the fields
 * through the no-arg constructor. For parceling, writeToParcel writes all twelve fields and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. After parsing,
 * newMessage is the one field with a setter.
 */
package com.yixia.hetun.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 评论消息
 */

public class CommentMsgBean implements Parcelable {

    /**
     * Video id is kept as a string, unlike the integer commentId and memberId.
     */
    @SerializedName("videoid")
    private String videoId;
    @SerializedName("cover")
    private String cover;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("new_message")
    private int newMessage;
    @SerializedName("type")
    private int type;
    @SerializedName("content")
    private String content;
    @SerializedName("commentId")
    private int commentId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("memberid")
    private int memberId;
    @SerializedName("cert_type")
    private int certType;

    public String getVideoId() {
        return videoId;
    }

    public String getCover() {
        return cover;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getNewMessage() {
        return newMessage;
    }

    /**
     * Overwrites the count parsed from new_message, and the overwritten value is what
     * writeToParcel then carries.
     */
    public void setNewMessage(int newMessage) {
        this.newMessage = newMessage;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getCertType() {
        return certType;
    }

    /**
     * Gson builds instances through this no-arg constructor, so every field stays null or 0 until
     * the JSON supplies it.
     */
    public CommentMsgBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.cover);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.newMessage);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.commentId);
        dest.writeString(this.comment);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.memberId);
        dest.writeInt(this.certType);
    }

    /**
     * Mirrors writeToParcel step by step: a long for timestamp sits between the cover string and
     * the newMessage int, and reading it with any other type would misalign every field after it.
     */
    protected CommentMsgBean(Parcel in) {
        this.videoId = in.readString();
        this.cover = in.readString();
        this.timestamp = in.readLong();
        this.newMessage = in.readInt();
        this.type = in.readInt();
        this.content = in.readString();
        this.commentId = in.readInt();
        this.comment = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.memberId = in.readInt();
        this.certType = in.readInt();
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<CommentMsgBean> CREATOR = new Creator<CommentMsgBean>() {
        @Override
        public CommentMsgBean createFromParcel(Parcel in) {
            return new CommentMsgBean(in);
        }

        @Override
        public CommentMsgBean[] newArray(int size) {
            return new CommentMsgBean[size];
        }
    };
}
