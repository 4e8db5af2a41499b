/*
 * Accumulates playback figures for one video and is serialized by Gson into a report.
 * copyFromVideo takes the video id, author id and recommend context from a VideoBean, and the
 * setters fill the duration, ratio and tab fields. reset zeroes the four duration and ratio
 * figures but keeps the video identity, so one instance can be reused for repeated reports about
 * the same video.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;
import com.yixia.hetun.bean.VideoBean;

/**
 * 播放的时长
 */
public class PlayReportBean {

    @SerializedName("video_id")
    private String videoId;
    @SerializedName("author_id")
    private long authorId;
    @SerializedName("video_duration")
    private long videoDuration;//视频时长
    @SerializedName("play_duration")
    private long playDuration;//真实的播放时间
    @SerializedName("stop_duration")
    private long stopDuration;//页面停留时间
    @SerializedName("play_ratio")
    private long playRatio;//目前进度条在哪里
    @SerializedName("tab_type")
    private int tabType;//分类
    @SerializedName("recommend_context")
    private String recommendContext;//大数据过来的

    public String getVideoId() {
        return videoId;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public long getStopDuration() {
        return stopDuration;
    }

    public void setStopDuration(long stopDuration) {
        this.stopDuration = stopDuration;
    }

    public void setPlayRatio(long playRatio) {
        this.playRatio = playRatio;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public String toString() {
        // Labels mix JSON key names with Chinese field descriptions. The text is for logging, and
        // Gson serializes the fields, not this string.
        return "PlayReportBean{" +
                "video_id='" + videoId + '\'' +
                ", author_id=" + authorId +
                ", 视频时长=" + videoDuration +
                ", 真实的播放时间=" + playDuration +
                ", 页面停留时间=" + stopDuration +
                ", 目前进度条在哪里=" + playRatio +
                ", 分类=" + tabType +
                ", 大数据过来的='" + recommendContext + '\'' +
                '}';
    }

    /**
     * Leaves the duration, ratio and tab fields untouched. When switching videos, call reset as
     * well, or the figures from the previous video are reported under the new id.
     */
    public void copyFromVideo(VideoBean bean) {
        this.videoId = bean.getVideoId();
        this.authorId = bean.getMemberId();
        this.recommendContext = bean.getBigDataContext();
    }

    /**
     * tabType is not cleared, so it carries over along with the copied identity fields until
     * setTabType changes it.
     */
    public void reset() {
        videoDuration = 0;
        playDuration = 0;
        stopDuration = 0;
        playRatio = 0;
    }
}
