/*
 * Measures how long a video page is shown and played, and reports it once playback stops.
 * onPageShow starts a one-millisecond RxJava interval whose ticks always add to stop_duration, and
 * add to play_duration only between onPlayStart and onPause. onPlayStop sends the accumulated
 * PlayReportBean through Reporter when the stopped video matches the bean's video, which also
 * cancels the timer. A non-empty disposables set doubles as the running-timer flag.
 */
package com.yixia.hetun.controller;

import android.content.Context;

import com.yixia.base.utils.ThreadOffice;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.report.PlayReportBean;
import com.yixia.hetun.library.statistics.Reporter;
import com.yixia.hetun.protocol.OnPlayReportListener;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PlayReportConroller implements OnPlayReportListener {
    private CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    private PlayReportBean reportBean = new PlayReportBean();
    private boolean playing;

    @Override
    public void onSetContext(Context context) {
        this.context = context;
    }

    @Override
    public void onSetSort(int sort) {
        reportBean.setTab_type(sort);
    }

    @Override
    public void onSetVideoBean(VideoBean videoBean) {
        reportBean.setVideoBean(videoBean);
    }

    @Override
    public void onPageShow() {
        // The bean is reset only when no timer is running, so a repeat onPageShow keeps counting
        // into the same report.
        if (disposables.size() == 0) {
            reportBean.clear();
        }
        startTimer();
    }

    @Override
    public void onPlayStart() {
        this.playing = true;
        paused = false;
    }

    private boolean paused;

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onPlayStop(long playRatio, long playTime, VideoBean currentVideo) {
        // currentVideo must be non-null once the bean has a video id; a stop for a different video
        // is ignored.
        if (reportBean != null && reportBean.getVideo_id() != null && reportBean.getVideo_id().equals(currentVideo.getId())) {
            reportPlayResult(playRatio, playTime);
        }
    }

    private void startTimer() {
        if (disposables.size() > 0) {
            return;
        }
        disposables.add(Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.from(ThreadOffice.getDefault()))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        countTick((Long) o);
                    }

                    public void countTick(Long tick) throws Exception {
                        // Ticks arrive on the ThreadOffice executor, so both counters are updated
                        // inside one synchronized block.
                        synchronized (PlayReportBean.class) {
                            reportBean.setStop_duration(reportBean.getStop_duration() + 1);
                            if (playing && !paused) {
                                reportBean.setPlay_duration(reportBean.getPlay_duration() + 1);
                            }
                        }
                    }
                }));
    }

    /**
     * 结束观察
     */

    private void reportPlayResult(long playRatio, long playTime) {
        // A zero ratio or time returns before clearing, which leaves the timer running and reports
        // nothing.
        if (playRatio == 0 || playTime == 0) {
            return;
        }
        // Clearing disposes the interval, which lets the next onPageShow reset the bean and start
        // a new timer.
        disposables.clear();
        reportBean.setPlay_ratio(playRatio);
        reportBean.setVideo_duration(playTime);
        Reporter.getInstance().event(10, null, 10000001, reportBean);
    }
}
