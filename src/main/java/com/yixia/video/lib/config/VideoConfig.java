/*
 * Picker settings with a shared default instance, passed between screens as a Parcelable; a parcel
 * carries the four fields in a fixed order.
 */
package com.yixia.video.lib.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the video picker shows: the grid's columns, and the lengths (ms) of video it offers.
 */
public class VideoConfig implements Parcelable {

    public int columnCount = 4;
    /**
     * Defaults: at most 300000 ms (5 minutes) and at least 3000 ms.
     */
    public long maxDuration = 5 * 60 * 1000;
    public long minDuration = 3 * 1000;
    /** Thumbnail size relative to a grid cell. */
    public float scale = 1f;

    /**
     * One shared instance, though the public constructor still allows others.
     */
    private static final VideoConfig instance = new VideoConfig();

    public static VideoConfig getInstance() {
        return instance;
    }

    public VideoConfig() {
    }

    protected VideoConfig(Parcel in) {
        // Reads must follow writeToParcel's order exactly, or fields get each other's values.
        columnCount = in.readInt();
        maxDuration = in.readLong();
        minDuration = in.readLong();
        scale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnCount);
        dest.writeLong(maxDuration);
        dest.writeLong(minDuration);
        dest.writeFloat(scale);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<VideoConfig> CREATOR = new Creator<VideoConfig>() {
        @Override
        public VideoConfig createFromParcel(Parcel in) {
            return new VideoConfig(in);
        }

        @Override
        public VideoConfig[] newArray(int size) {
            return new VideoConfig[size];
        }
    };
}
