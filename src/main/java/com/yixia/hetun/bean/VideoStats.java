/*
 * Read-only snapshot of a video's statistics parsed by Gson. There are no setters, so refreshed
 * values require parsing a new object.
 */
package com.yixia.hetun.bean;

import com.google.gson.annotations.SerializedName;

public class VideoStats {
    @SerializedName("play_times")
    private int playTimes;    //视频播放次数
    @SerializedName("like_times")
    private int likeTimes;    //视频点赞次数
    @SerializedName("comment_times")
    private int commentTimes;    //视频评论次数
    @SerializedName("share_times")
    private int shareTimes;    //视频分享次数
    @SerializedName("play_accomplish")
    private int playAccomplish;    //视频完播
    @SerializedName("video_duration")
    private int videoDuration;    //视频时长
    @SerializedName("play_accomplish_distribution")
    private int[] playAccomplishDistribution;    //完播分布

    public int getPlayTimes() {
        return playTimes;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public int getCommentTimes() {
        return commentTimes;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public int getPlayAccomplish() {
        return playAccomplish;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes alter this object's
     * distribution. It is null if the JSON lacked the key.
     */
    public int[] getPlayAccomplishDistribution() {
        return playAccomplishDistribution;
    }
}
