/*
 * Holds one video category that Gson maps from tags_id and tags_name, along with its loaded
 * videos. It also keeps paging and selection state: page, hasMore, selected and userId. getId and
 * getName read the tag fields. addPage advances the page number before the next page is loaded,
 * and hasMore tells callers whether further pages exist.
 */
package com.yixia.hetun.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 视频的分类信息
 */

public class SortBean {

    @SerializedName("tags_id")
    private long tagsId;
    @SerializedName("tags_name")
    private String tagsName;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("videos")
    private List<VideoBean> videos;
    @SerializedName("page")
    private int page;
    @SerializedName("hasMore")
    private boolean hasMore;
    @SerializedName("userId")
    private long userId;

    public SortBean() {
    }

    /**
     * Fields not set here keep their defaults: page 0, hasMore and selected false, userId 0.
     */
    public SortBean(long id, String name, List<VideoBean> videos) {
        this.tagsId = id;
        this.tagsName = name;
        this.videos = videos;
    }


    public long getId() {
        return tagsId;
    }

    public void setId(long id) {
        this.tagsId = id;
    }

    public String getName() {
        return tagsName;
    }

    public void setName(String name) {
        this.tagsName = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Increments first and returns the new value; with page 1 it stores and returns 2.
     */
    public int addPage() {
        return ++page;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
