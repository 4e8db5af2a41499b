/*
 * Event wrapping one value of the nested Status enum (START, PROGRESS_CHANGED or DOWN), fixed at
 * construction.
 */
package com.yixia.hetun.bean.event;

/**
 * 视频上传的状态
 */
public class UploadVideoEvent {

    private Status status;

    public UploadVideoEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        START,
        PROGRESS_CHANGED,
        DOWN
    }

}
