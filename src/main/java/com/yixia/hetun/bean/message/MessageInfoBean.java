/*
 * Groups four MessageBean entries (followers, praise, comment and official) with a server
 * timestamp, all parsed by Gson from one JSON object. Parceling nests each entry with
 * writeParcelable, reads it back with readParcelable using MessageBean's class loader, and puts
 * the timestamp last. An entry is null when its key is missing from the JSON; writeParcelable and
 * readParcelable both accept null, so a missing category comes back as null.
 */
package com.yixia.hetun.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 消息列表
 */
public class MessageInfoBean implements Parcelable {

    @SerializedName("followers")
    private MessageBean followers;
    @SerializedName("praise")
    private MessageBean praise;
    @SerializedName("comment")
    private MessageBean comment;
    @SerializedName("official")
    private MessageBean official;
    @SerializedName("server_timestamp")
    private long serverTimestamp;

    public MessageInfoBean() {
    }

    public MessageBean getFollowers() {
        return followers;
    }

    public MessageBean getPraise() {
        return praise;
    }

    public MessageBean getComment() {
        return comment;
    }

    public MessageBean getOfficial() {
        return official;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable records the object's class name before its fields, which is what
        // lets readParcelable recreate a MessageBean on the other side.
        dest.writeParcelable(this.followers, flags);
        dest.writeParcelable(this.praise, flags);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.official, flags);
        dest.writeLong(this.serverTimestamp);
    }

    protected MessageInfoBean(Parcel in) {
        // The class loader resolves the MessageBean class name recorded by writeParcelable. Reads
        // must follow the followers, praise, comment, official order, because all four have the
        // same type and a swap would go unnoticed.
        this.followers = in.readParcelable(MessageBean.class.getClassLoader());
        this.praise = in.readParcelable(MessageBean.class.getClassLoader());
        this.comment = in.readParcelable(MessageBean.class.getClassLoader());
        this.official = in.readParcelable(MessageBean.class.getClassLoader());
        this.serverTimestamp = in.readLong();
    }

    public static final Creator<MessageInfoBean> CREATOR = new Creator<MessageInfoBean>() {
        @Override
        public MessageInfoBean createFromParcel(Parcel in) {
            return new MessageInfoBean(in);
        }

        @Override
        public MessageInfoBean[] newArray(int size) {
            return new MessageInfoBean[size];
        }
    };
}
