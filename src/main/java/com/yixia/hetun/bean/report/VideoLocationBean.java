/*
 * Immutable record of a video id, its author id and an integer location, set once by the
 * constructor and serialized by Gson under video_id, author_id and location.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

public class VideoLocationBean {

    @SerializedName("video_id")
    private String videoId;
    @SerializedName("author_id")

    private long authorId;
    @SerializedName("location")

    private int location;

    public VideoLocationBean(String videoId, long authorId, int location) {
        this.videoId = videoId;
        this.authorId = authorId;
        this.location = location;
    }
}
