/*
 * Holds one new_message count from a polling response and carries it across Android components as
 * a Parcelable. writeToParcel writes the single int, and the Parcel constructor, reached through
 * CREATOR, reads it back.
 */
package com.yixia.hetun.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 粉丝，赞，消息
 */
public class CommonPollBean implements Parcelable {
    @SerializedName("new_message")
    private int newMessage;

    public int getNewMessage() {
        return newMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int makes the format trivial, but any field added later must be written here and
        // read in the constructor in matching order.
        dest.writeInt(this.newMessage);
    }

    public CommonPollBean() {
    }

    protected CommonPollBean(Parcel in) {
        this.newMessage = in.readInt();
    }

    public static final Creator<CommonPollBean> CREATOR = new Creator<CommonPollBean>() {
        @Override
        public CommonPollBean createFromParcel(Parcel in) {
            return new CommonPollBean(in);
        }

        @Override
        public CommonPollBean[] newArray(int size) {
            return new CommonPollBean[size];
        }
    };
}
