/*
 * Holds three string values that Gson reads from or writes to JSON, each bound through
 * SerializedName to a key spelled the same as its field, with plain getters and setters.
 */
package com.yixia.upload.manger.bean;

import com.google.gson.annotations.SerializedName;

public class CreateVideoBean2 {
    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("scid")
    private String scid;

    @SerializedName("videoUrl")
    private String videoUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
