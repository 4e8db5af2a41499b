/*
 * Holds one official message parsed by Gson and carried as a Parcelable. The icon field has no
 * annotation and starts as the ic_message_official drawable resource id. Gson builds the object
 * through the no-arg constructor, so the initializer runs and the default stays unless the JSON
 * has an icon key. Parceling writes title, description, linkUrl, timestamp, newMessage and icon in
 * that order, and the Parcel constructor reads them back the same way.
 */
package com.yixia.hetun.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yixia.hetun.R;

/**
 * 官方消息
 */
public class OfficialMsgBean implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("linkUrl")
    private String linkUrl;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("new_message")
    private int newMessage;
    private int icon = R.drawable.ic_message_official;

    public OfficialMsgBean() {
    }

    protected OfficialMsgBean(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.linkUrl = in.readString();
        this.timestamp = in.readLong();
        this.newMessage = in.readInt();
        // Replaces the initializer's default with whatever icon value was written, so the parceled
        // id wins over the default.
        this.icon = in.readInt();
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.linkUrl);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.newMessage);
        dest.writeInt(this.icon);
    }

    public static final Creator<OfficialMsgBean> CREATOR = new Creator<OfficialMsgBean>() {
        @Override
        public OfficialMsgBean createFromParcel(Parcel in) {
            return new OfficialMsgBean(in);
        }

        @Override
        public OfficialMsgBean[] newArray(int size) {
            return new OfficialMsgBean[size];
        }
    };
}
