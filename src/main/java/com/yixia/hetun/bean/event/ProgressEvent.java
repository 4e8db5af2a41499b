/*
 * Immutable event object carrying a single integer progress value, fixed when it is constructed.
 */
package com.yixia.hetun.bean.event;

/**
 * 进度
 */
public class ProgressEvent {

    private int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
