/*
 * Holds one video impression for reporting, which Gson serializes with the video id, author id,
 * category, position on the page and recommendation context. count is transient, so Gson leaves it
 * out of the JSON. It only tallies locally how many times the same video was counted. Both
 * constructors start count at 1, and addCount adds to it.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

public class VideoShowCountBean {


    /**
     *@note 视频id
     */
    @SerializedName("video_id")
    private String videoId;

    /**
     *@note 作者id
     */
    @SerializedName("author_id")
    private long uid;

    /**
     *@note 视频的分类
     */
    @SerializedName("tab_type")
    private long sortId;

    /**
     *@note 在当前页面的第几个位置
     */
    @SerializedName("location")
    private int position;

    /**
     * 大数据上下文
     */
    @SerializedName("recommend_context")
    private String recommendContext;


    /**
     * @note 视频被统计到的次数
     */
    private transient int count;


    /**
     * uid and sortId stay 0 here and are still written to the JSON as 0.
     */
    public VideoShowCountBean(String id, int position,String context) {
        this.videoId = id;
        this.position = position;
        this.recommendContext = context;
        this.count = 1;
    }

    public VideoShowCountBean(String id ,long uid, long sortId, int position,String context) {
        this.videoId = id;
        this.uid = uid;
        this.sortId = sortId;
        this.position = position;
        this.recommendContext = context;
        this.count = 1;
    }

    public String getId() {
        return videoId;
    }

    public void setId(String id) {
        this.videoId = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRecommendContext() {
        return recommendContext;
    }

    public void setRecommendContext(String recommendContext) {
        this.recommendContext = recommendContext;
    }

    /**
     * Adds the given amount; from 1, addCount(2) gives 3, and a negative argument lowers the
     * count.
     */
    public void addCount(int temp){
        this.count += temp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
