/*
 * Describes one message category entry. Five fields come from JSON through Gson, while
 * unreadCount, totalCount, lastText and lastIcon have no SerializedName and are normally filled
 * through their setters. Gson still maps unannotated fields by their Java names, so a JSON key
 * spelled exactly like one of them would also fill it. All nine fields are parceled in the order
 * writeToParcel lists them and restored by the Parcel constructor, and MessageInfoBean nests four
 * instances of this type.
 */
package com.yixia.hetun.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 消息列表
 */
public class MessageBean implements Parcelable {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("last_timestamp")
    private long lastTimestamp;
    /**
     * Kept as a String, unlike lastTimestamp, which is a long, so the parcel writes it with
     * writeString.
     */
    @SerializedName("read_timestamp")
    private String readTimestamp;
    @SerializedName("amount")
    private int amount;
    @SerializedName("message")
    private String message;

    /**
     * Has no JSON annotation, so it is set through its setter, like the three fields below, unless
     * the JSON happens to use this exact name.
     */
    private int unreadCount;
    private int totalCount;
    private String lastText;
    private String lastIcon;

    public MessageBean() {
    }

    public String getNickname() {
        return nickname;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * amount is the one parsed field with a setter, so callers can change it after parsing, and
     * the changed value is what gets parceled.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getLastText() {
        return lastText;
    }

    public void setLastText(String lastText) {
        this.lastText = lastText;
    }

    public String getLastIcon() {
        return lastIcon;
    }

    public void setLastIcon(String lastIcon) {
        this.lastIcon = lastIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeLong(this.lastTimestamp);
        dest.writeString(this.readTimestamp);
        dest.writeInt(this.amount);
        dest.writeString(this.message);
        dest.writeInt(this.unreadCount);
        dest.writeInt(this.totalCount);
        dest.writeString(this.lastText);
        dest.writeString(this.lastIcon);
    }

    protected MessageBean(Parcel in) {
        this.nickname = in.readString();
        this.lastTimestamp = in.readLong();
        this.readTimestamp = in.readString();
        this.amount = in.readInt();
        this.message = in.readString();
        this.unreadCount = in.readInt();
        this.totalCount = in.readInt();
        this.lastText = in.readString();
        this.lastIcon = in.readString();
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
