/*
 * Callback that reports the player's lifecycle: becoming ready, being attached, binding a video,
 * buffering percent, play progress against duration, and pause or resume.
 */
package com.yixia.hetun.callback;

import android.content.Context;

import com.yixia.hetun.bean.VideoBean;

public interface PlayerCallback {

    void onPlayerReady();

    void onAttached(Context context);

    void onVideoBound(VideoBean videoBean);

    void onBufferUpdate(int percent);

    void onPlayProgress(long currentPosition, long duration, VideoBean videoBean);

    void onPlayResumed();

    void onPlayPaused();

}
