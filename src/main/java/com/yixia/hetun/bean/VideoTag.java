/*
 * Selectable tag for a video. Gson reads the id, index and name from JSON, the UI can change
 * checked and index, and the object travels as a Parcelable. Identity is the tag id alone, and
 * both equals and hashCode follow it.
 */
package com.yixia.hetun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoTag implements Parcelable {
    @SerializedName("tagid")
    private int tagId;
    @SerializedName("index")
    private int index;
    @SerializedName("tagname")
    private String tagName;
    /**
     * Not annotated, so Gson binds it by field name; it is written to the parcel as a one-byte
     * flag.
     */
    private boolean checked;

    protected VideoTag(Parcel in) {
        tagId = in.readInt();
        index = in.readInt();
        tagName = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<VideoTag> CREATOR = new Creator<VideoTag>() {
        @Override
        public VideoTag createFromParcel(Parcel in) {
            return new VideoTag(in);
        }

        @Override
        public VideoTag[] newArray(int size) {
            return new VideoTag[size];
        }
    };

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    /**
     * Two tags are equal whenever their tagId matches, whatever their index, name or checked
     * state. Collection lookups such as contains or remove therefore still find a tag after its
     * checked state or index changes.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof VideoTag) {
            VideoTag videoTag = (VideoTag) obj;
            if (this.tagId == videoTag.getTagId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returning tagId keeps hashCode consistent with equals, so equal tags land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return tagId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: tagId, index, tagName, then checked.
        dest.writeInt(tagId);
        dest.writeInt(index);
        dest.writeString(tagName);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
