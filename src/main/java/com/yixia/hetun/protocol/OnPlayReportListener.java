/*
 * Hooks for play reporting: page shown, pause, play start and stop with play time and duration,
 * and setting the context, sort index and current video.
 */
package com.yixia.hetun.protocol;

import android.content.Context;

import com.yixia.hetun.bean.VideoBean;

public interface OnPlayReportListener {
    void onPageShow();

    void onPause();

    void onPlayStart();

    void onPlayStop(long playTime, long duration, VideoBean videoBean);

    void onSetContext(Context context);

    void onSetSort(int selectedIndex);

    void onSetVideoBean(VideoBean videoBean);
}
