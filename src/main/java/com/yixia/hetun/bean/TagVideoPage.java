/*
 * Tracks one tag's tab of videos. Gson fills the tag, its videos and the paging fields, and the
 * setters and nextPage let the caller advance through pages and record loading state between
 * requests.
 */
package com.yixia.hetun.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagVideoPage {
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

    private boolean loaded;
    private boolean empty;

    public long getTagsId() {
        return tagsId;
    }

    public void setTagsId(long tagsId) {
        this.tagsId = tagsId;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public boolean getSelected() {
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

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Pre-increments and returns the new value, so each call advances the page. After setPage(0),
     * the first call returns 1 and the next returns 2.
     */
    public int nextPage() {
        return ++page;
    }

    public boolean getHasMore() {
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

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean getEmpty() {
        return empty;
    }
}
