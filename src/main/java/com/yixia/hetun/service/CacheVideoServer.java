/*
 * Precaches the videos just after the one being played. onCreate registers a VideoManager
 * listener; when an item moves to a position, the play URLs of the next AHEAD videos are queued
 * for VideoCacheManager on one background thread. onDestroy removes the listener and stops the
 * executor, and the service cannot be bound.
 */
package com.yixia.hetun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.VideoItemListener;
import com.yixia.hetun.channel.VideoManager;
import com.yixia.hetun.player2.VideoCacheManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * While the app runs, caches the start of the next videos after the one being played, so that
 * they begin at once.
 */
public class CacheVideoServer extends Service {

    /**
     * Example: at position 3 of a 5-video list, i runs from 4 and stops at size 5, so only the
     * video at 4 is queued.
     */
    private static final int AHEAD = 2;

    /**
     * One thread runs the precache calls one at a time, in the order the moves arrive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final VideoItemListener listener = new VideoItemListener() {
        @Override
        public void onItemMoved(TagVideoPage tagPage, int position) {
            List<VideoBean> videos = tagPage.getVideos();
            // A page with no video list is skipped, and the size check stops at the list's end.
            for (int i = position + 1; videos != null && i <= position + AHEAD && i < videos.size(); i++) {
                // The URL is read here, so each task caches the video that followed the position
                // at the time of the move.
                final String url = videos.get(i).getPlayUrl();
                executor.execute(() -> VideoCacheManager.getInstance(getApplicationContext()).precache(url));
            }
        }

        @Override
        public void onItemClick(TagVideoPage tagPage) {
        }

        @Override
        public void onItemPositionChanged(TagVideoPage tagPage, int position) {
        }

        @Override
        public void onItemActionFailed(TagVideoPage tagPage, int position, String errorMessage) {
        }

        @Override
        public void onItemVideoChanged(TagVideoPage tagPage, VideoBean videoBean, int position) {
        }

        @Override
        public void onItemToggled(TagVideoPage tagPage, boolean isOpen) {
        }

        @Override
        public void onItemRemoved(TagVideoPage tagPage) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        VideoManager.getInstance().addListener(listener);
    }

    @Override
    public void onDestroy() {
        VideoManager.getInstance().removeListener(listener);
        // shutdownNow drops queued precache tasks and interrupts the running one.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
