/*
 * Carries the debug flag, app key, device id and version from the client to the service as a
 * Parcelable, so they can cross the binder in an init call. writeToParcel and the Parcel
 * constructor must use the same field order; the binder stub calls CREATOR to rebuild the object
 * on the receiving side.
 */
package com.yixia.statistics.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class Configuration implements Parcelable {
    private boolean debug;
    private String appKey;
    private String deviceId;
    private String version;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.debug ? (byte) 1 : (byte) 0);
        dest.writeString(this.appKey);
        dest.writeString(this.deviceId);
        dest.writeString(this.version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Configuration() {
    }

    protected Configuration(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: flag byte, app key, device id, version;
        // reordering either side shifts every later field.
        this.debug = in.readByte() != 0;
        this.appKey = in.readString();
        this.deviceId = in.readString();
        this.version = in.readString();
    }

    public static final Parcelable.Creator<Configuration> CREATOR = new Parcelable.Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            return new Configuration(source);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };
}
