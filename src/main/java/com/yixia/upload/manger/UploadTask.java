package com.yixia.upload.manger;

import com.yixia.upload.manger.bean.UploadRequestBean;

/**
 * One video being published: its request (uploadId is the video's path, md5 the cover's, status
 * the length, url the title, tag the description, token the tag ids), where it stands, its
 * percent, and the addresses the server gave the uploaded files.
 */
public class UploadTask {

    private UploadRequestBean requestBean;
    private UploadState state = UploadState.STATE_INIT;
    private float progress;
    private boolean publish;
    private String videoUrl;

    UploadTask(UploadRequestBean requestBean) {
        this.requestBean = requestBean;
    }

    public UploadRequestBean getRequestBean() {
        return requestBean;
    }

    void setRequestBean(UploadRequestBean requestBean) {
        this.requestBean = requestBean;
    }

    public UploadState getState() {
        return state;
    }

    void setState(UploadState state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }

    boolean isPublish() {
        return publish;
    }

    void setPublish(boolean publish) {
        this.publish = publish;
    }

    String getVideoUrl() {
        return videoUrl;
    }

    void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
