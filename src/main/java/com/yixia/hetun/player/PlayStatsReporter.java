/*
 * Gathers playback statistics for one video from player callbacks and logs them once.
 * onPlayerReady resets the record and starts a 1 ms tick counter, resume and pause flags decide
 * which ticks count as play time, and nonzero progress for the same video id stops the counter and
 * logs.
 */
package com.yixia.hetun.player;

import android.content.Context;

import com.yixia.base.log.LogRouter;
import com.yixia.base.util.ThreadPools;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.report.PlayReportBean;
import com.yixia.hetun.callback.PlayerCallback;

import java.util.concurrent.TimeUnit;

public class PlayStatsReporter implements PlayerCallback {

    //统计信息
    private PlayReportBean stats;

    //用于计时的订阅
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private boolean playing, paused;

    private Context context;

    public PlayStatsReporter() {
        stats = new PlayReportBean();
    }



    @Override
    public void onAttached(Context context) {
        this.context = context;
    }

    @Override
    public void onBufferUpdate(int tabType) {
        stats.setTabType(tabType);
    }

    @Override
    public void onVideoBound(VideoBean videoBean) {
        stats.copyFromVideo(videoBean);
    }

    /**
     * A ready call while the timer runs keeps the stats; one after a report starts a fresh record,
     * since reporting empties disposables.
     */
    @Override
    public void onPlayerReady() {
        //计时未开始时重置统计信息
        if (disposables.size() == 0) {
            stats.reset();
        }
        startTimer();
    }


    @Override
    public void onPlayResumed() {
        playing = true;
        paused = false;
    }

    @Override
    public void onPlayPaused() {
        paused = true;
    }

    @Override
    public void onPlayProgress(long progress, long duration, VideoBean videoBean) {
        // Progress arriving before onVideoBound set an id, or for another video, is ignored.
        if (stats != null && stats.getVideoId() != null && stats.getVideoId().equals(videoBean.getVideoId())) {
            //上报数据
            reportStats(progress, duration);
        }
    }

    private void startTimer() {
        if (disposables.size() > 0) return;
        // Ticks every 1 ms from 0 on the shared executor, so both durations count ticks; play
        // duration grows only while playing and not paused.
        disposables.add(
                //play timer
                io.reactivex.Observable.interval(0L, 1L, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                        .subscribe(new io.reactivex.functions.Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                synchronized (PlayReportBean.class) {
                                    stats.setStopDuration(stats.getStopDuration() + 1);
                                    //播放时才计算播放时长
                                    if (playing && !paused) {
                                        stats.setPlayDuration(stats.getPlayDuration() + 1);
                                    }
                                }
                            }
                        })
        );
    }



    private void reportStats(long progress, long duration) {
        //进度或时长为0时不上报
        if (progress == 0 || duration == 0)
            return;
        // clear disposes the timer and empties the set, so the next onPlayerReady resets and
        // restarts; progress is stored unchanged as the play ratio.
        disposables.clear();
        stats.setPlayRatio(progress);
        stats.setVideoDuration(duration);
        LogRouter.log(10, null, 10000001, stats);
    }

}
