/*
 * Single callback that signals a video upload has started.
 */
package com.yixia.hetun.protocol;

public interface UploadVideoListener {
    void onStart();
}
