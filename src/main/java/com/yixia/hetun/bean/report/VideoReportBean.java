/*
 * Describes one video for a report that Gson serializes. videoId, location and recommendContext
 * come from the constructor, and authorId and tabType come from setters.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

/**
 * 视频使用
 */
public class VideoReportBean {

    @SerializedName("author_id")
    private long authorId;//视频作者id

    @SerializedName("tab_type")
    private long tabType;//视频所在频道

    @SerializedName("video_id")
    private String videoId;//视频id

    @SerializedName("location")
    private int location;//视频所在页面位置

    @SerializedName("recommend_context")
    private String recommendContext;//推荐上下文

    /**
     * Marked transient, so it never appears in the JSON. It starts at 1 in the constructor and
     * addCount adds to it; for example, a new bean followed by addCount(2) gives 3.
     */
    private transient int count;

    public VideoReportBean(String videoId, int location, String recommendContext) {
        this.videoId = videoId;
        this.location = location;
        this.recommendContext = recommendContext;
        count = 1;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setTabType(long tabType) {
        this.tabType = tabType;
    }

    public void addCount(int i) {
        count += i;
    }

    public int getCount() {
        return count;
    }
}
