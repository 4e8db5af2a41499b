/*
 * Holds one like notice, filled by Gson from the server's JSON keys named in each SerializedName
 * annotation; the getters only read those values back.
 */
package com.yixia.hetun.bean.message;

import com.google.gson.annotations.SerializedName;

/**
 * One like of the member's video: who liked it, when, and the video.
 */
public class PraiseMsgBean {
    @SerializedName("videoid")
    private String videoId;
    @SerializedName("cover")
    private String cover;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("new_message")
    private int newMessage;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("memberid")
    private long memberId;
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

    /**
     * getNewMessage and setUnread share one field, which Gson fills from the new_message key, so a
     * list can change a notice's unread mark after parsing without another field.
     */
    public int getNewMessage() {
        return newMessage;
    }

    public void setUnread(int unread) {
        this.newMessage = unread;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getCertType() {
        return certType;
    }
}
