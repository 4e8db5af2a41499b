/*
 * Carries the state of one upload (file name, upload id, checksum, status, address, tag, token and
 * resumable flag) and can be passed as a Parcelable. Identity rests on the upload id alone: equals
 * and hashCode ignore every other field. Two beans with the same id but different status therefore
 * count as one entry in a set or map. writeToParcel and the Parcel constructor must keep the same
 * field order, and CREATOR rebuilds instances through that constructor.
 */
package com.yixia.upload.manger.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadRequestBean implements Parcelable {
    private String fileName;
    private String uploadId;
    private String md5;
    private int status;
    private String url;
    private String tag;
    private String token;
    private boolean resumable;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    /**
     * Dereferences uploadId, so setUploadId must be given a non-null value before the bean is
     * hashed or compared.
     */
    @Override
    public int hashCode() {
        return uploadId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof UploadRequestBean && uploadId.equals(((UploadRequestBean) obj).getUploadId()))
            return true;
        return false;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.uploadId);
        dest.writeString(this.md5);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        dest.writeString(this.tag);
        dest.writeString(this.token);
        // The flag goes out as one byte, 1 for true and 0 for false; the constructor reads any
        // non-zero byte back as true.
        dest.writeByte(this.resumable ? (byte) 1 : (byte) 0);
    }

    public UploadRequestBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both places, or later values shift into the wrong fields.
     */
    protected UploadRequestBean(Parcel in) {
        this.fileName = in.readString();
        this.uploadId = in.readString();
        this.md5 = in.readString();
        this.status = in.readInt();
        this.url = in.readString();
        this.tag = in.readString();
        this.token = in.readString();
        this.resumable = in.readByte() != 0;
    }

    public static final Creator<UploadRequestBean> CREATOR = new Creator<UploadRequestBean>() {
        @Override
        public UploadRequestBean createFromParcel(Parcel source) {
            return new UploadRequestBean(source);
        }

        @Override
        public UploadRequestBean[] newArray(int size) {
            return new UploadRequestBean[size];
        }
    };
}
