package com.yixia.upload.manger.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The video the server created from an upload (/video/api/create_video), with what sharing it
 * needs; posted on EventBus when it exists.
 */
public class CreateVideoBean {

    @SerializedName("videoid")
    private String videoId;
    @SerializedName("cover")
    private String coverUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String content;
    @SerializedName("share_url")
    private String shareUrl;

    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
