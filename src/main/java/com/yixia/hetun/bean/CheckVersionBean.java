/*
 * Holds the result of an app version check. Gson fills the fields from the JSON keys named in each
 * @SerializedName, and the object can then be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that must list the same fifteen fields in
 * the same order with the same types, because a Parcel is read back by position, not by name. The
 * framework rebuilds instances through CREATOR, which calls that constructor. Only the fields
 * needed for an update prompt have getters; the rest are visible only through toString and the
 * parcel.
 */
package com.yixia.hetun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckVersionBean implements Parcelable {
    @SerializedName("id")
    private int versionId;
    @SerializedName("appid")
    private int appId;
    /**
     * Kept as the raw int from the JSON, and getForce returns it unchanged, so callers decide
     * which values count as a forced update.
     */
    @SerializedName("force")
    private int force;
    @SerializedName("title")
    private String title;
    @SerializedName("from")
    private String from;
    @SerializedName("version")
    private String version;
    @SerializedName("status")
    private int status;
    @SerializedName("operator")
    private int operator;
    @SerializedName("updatetime")
    private long updateTime;
    @SerializedName("createtime")
    private long createTime;
    @SerializedName("confirmtitle")
    private String confirmTitle; // 确认按钮名称
    /**
     * Gson matches keys literally, so this string must equal the server's key exactly as written.
     */
    @SerializedName("cancletitle")
    private String cancelTitle; // 取消按钮文案
    @SerializedName("message")
    private String message; // 升级内容描述
    @SerializedName("url")
    private String url; // 下载apk的url
    @SerializedName("channel")
    private String channel;

    public int getForce() {
        return force;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getConfirmTitle() {
        return confirmTitle;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "CheckVersionBean{" +
                "id=" + versionId +
                ", appid=" + appId +
                ", force=" + force +
                ", title='" + title + '\'' +
                ", from='" + from + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", operator=" + operator +
                ", updatetime=" + updateTime +
                ", createtime=" + createTime +
                ", confirmtitle='" + confirmTitle + '\'' +
                ", cancletitle='" + cancelTitle + '\'' +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because nothing written below is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. Adding, removing or reordering a field here without
        // the same change in the Parcel constructor shifts every later read.
        dest.writeInt(this.versionId);
        dest.writeInt(this.appId);
        dest.writeInt(this.force);
        dest.writeString(this.title);
        dest.writeString(this.from);
        dest.writeString(this.version);
        dest.writeInt(this.status);
        dest.writeInt(this.operator);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.createTime);
        dest.writeString(this.confirmTitle);
        dest.writeString(this.cancelTitle);
        dest.writeString(this.message);
        dest.writeString(this.url);
        dest.writeString(this.channel);
    }

    /**
     * An empty constructor lets Gson create the object before it sets the fields by reflection.
     */
    public CheckVersionBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, and a String written as
     * null comes back as null.
     */
    protected CheckVersionBean(Parcel in) {
        this.versionId = in.readInt();
        this.appId = in.readInt();
        this.force = in.readInt();
        this.title = in.readString();
        this.from = in.readString();
        this.version = in.readString();
        this.status = in.readInt();
        this.operator = in.readInt();
        this.updateTime = in.readLong();
        this.createTime = in.readLong();
        this.confirmTitle = in.readString();
        this.cancelTitle = in.readString();
        this.message = in.readString();
        this.url = in.readString();
        this.channel = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so its name
     * and modifiers must not change.
     */
    public static final Parcelable.Creator<CheckVersionBean> CREATOR = new Parcelable.Creator<CheckVersionBean>() {
        @Override
        public CheckVersionBean createFromParcel(Parcel source) {
            return new CheckVersionBean(source);
        }

        @Override
        public CheckVersionBean[] newArray(int size) {
            return new CheckVersionBean[size];
        }
    };
}
