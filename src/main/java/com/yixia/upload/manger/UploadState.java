package com.yixia.upload.manger;

/**
 * Where an upload stands. The values line up with YiXiaUploadProvider's STATUS_* column values.
 */
public enum UploadState {
    STATE_INIT(YiXiaUploadProvider.STATUS_INIT),
    STATE_UPLOADING(YiXiaUploadProvider.STATUS_ING),
    STATE_ERROR(YiXiaUploadProvider.STATUS_ERROR),
    STATE_DONE(YiXiaUploadProvider.STATUS_DONE),
    STATE_CAREATE_VIDEO_DONE(YiXiaUploadProvider.STATUS_CREATE_DONE),
    STATE_CANCEL(0);

    private final int status;

    UploadState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
