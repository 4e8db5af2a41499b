/*
 * Holds the four polled counters (followers, praise, comment and official), each a CommonPollBean
 * with one new_message count, as parsed by Gson. Its layout matches MessageInfoBean's nested
 * Parcelable layout without the timestamp: writeToParcel nests the four entries in order, and the
 * Parcel constructor reads them back with CommonPollBean's class loader.
 */
package com.yixia.hetun.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 消息轮询
 */
public class MessagePollBean  implements Parcelable {

    @SerializedName("followers")
    private CommonPollBean followers;
    @SerializedName("praise")
    private CommonPollBean praise;
    @SerializedName("comment")
    private CommonPollBean comment;
    @SerializedName("official")
    private CommonPollBean official;

    public CommonPollBean getFollowers() {
        return followers;
    }

    public CommonPollBean getPraise() {
        return praise;
    }

    public CommonPollBean getComment() {
        return comment;
    }

    public CommonPollBean getOfficial() {
        return official;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null entry, such as a key absent from the JSON, is written as a null marker and comes
        // back as null, so callers must check each getter before reading its count.
        dest.writeParcelable(this.followers, flags);
        dest.writeParcelable(this.praise, flags);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.official, flags);
    }

    public MessagePollBean() {
    }

    protected MessagePollBean(Parcel in) {
        // Read order must match writeToParcel. Swapping two lines would silently exchange
        // categories, because all four share one type.
        this.followers = in.readParcelable(CommonPollBean.class.getClassLoader());
        this.praise = in.readParcelable(CommonPollBean.class.getClassLoader());
        this.comment = in.readParcelable(CommonPollBean.class.getClassLoader());
        this.official = in.readParcelable(CommonPollBean.class.getClassLoader());
    }

    public static final Creator<MessagePollBean> CREATOR = new Creator<MessagePollBean>() {
        @Override
        public MessagePollBean createFromParcel(Parcel source) {
            return new MessagePollBean(source);
        }

        @Override
        public MessagePollBean[] newArray(int size) {
            return new MessagePollBean[size];
        }
    };
}
