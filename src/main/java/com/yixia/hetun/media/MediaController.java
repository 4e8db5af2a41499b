/*
 * Wraps one ExoPlayer for a single video. setVideoView builds the player, binds it to the display
 * view and the control view, prepares a source from the URL, and registers this object for player
 * events. startPlay, pausePlay, setVolume, backStart and stopPlay all use player, so setVideoView
 * must run first and stopPlay last. State changes arrive in onPlayerStateChanged, which either
 * loops the video or signals completion, and forwards play and pause to the report listener. Watch
 * progress and hit counts go to the server as request tasks built from the current VideoBean and
 * player position.
 */
package com.yixia.hetun.media;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.yixia.base.network.RequestExecutor;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.network.common.ReportVideoHitsTask;
import com.yixia.hetun.network.index.PlayProgressTask;
import com.yixia.hetun.protocol.OnPlayReportListener;
import com.yixia.hetun.view.PlayControllerView;

/**
 * 播放控制器
 */
public class MediaController implements ExoPlayer.EventListener {

    /**
     * Created in setVideoView and null until then.
     */
    private SimpleExoPlayer player;
    /**
     * Receives completion. stopPlay clears it, which also stops the report callbacks in
     * onPlayerStateChanged, because those sit inside the same null check.
     */
    private OnMediaControllerListener listener;
    private VideoBean videoBean;
    /**
     * When true, a finished video has its progress reported and is replayed from the start instead
     * of calling onCompletion.
     */
    private boolean needRestart;
    private OnPlayReportListener playReportListener;
    /**
     * Taken from the player view in setVideoView and handed to the report listener on each
     * startPlay.
     */
    private Context context;

    /**
     * 播放器初使化
     *
     * @param playerView       播放器的视频显示窗口
     * @param playerController 播放器的控制器
     * @param url              要播放的URL
     */
    public void setVideoView(SimpleExoPlayerView playerView,
                             final PlayControllerView playerController, String url) {
        context = playerView.getContext();
        // 1. Create a default TrackSelector
        BandwidthMeter bandwidthMeter = null;
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create the player
        LoadControl loadControl = new DefaultLoadControl();
        // Uses adaptive track selection with no bandwidth meter and default buffering limits.
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        // Bind the player to the view.
        playerView.setPlayer(player);

        DefaultDataSourceFactory dataSourcefactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Application"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Builds an extractor source for a single progressive file; the null handler and listener
        // mean source load events are not delivered anywhere.
        ExtractorMediaSource source = new ExtractorMediaSource(Uri.parse(url), dataSourcefactory,
                extractorsFactory, null, null);
        // The control view drives the same player instance that the display view renders.
        playerController.setPlayer(player);
        // Prepare the player with the source.
        player.prepare(source);

        // From here on, state changes reach onPlayerStateChanged.
        player.addListener(this);
    }

    public void setOnPlayReportListener(OnPlayReportListener playReportListener) {
        this.playReportListener = playReportListener;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    /**
     * The sort value is only forwarded and is not stored here.
     */
    public void setSort(int sort) {
        if (playReportListener != null) playReportListener.onSetSort(sort);
    }

    /**
     * Playback begins once buffered. The report listener gets page-show, then the context, then
     * the video, and only then is a hit sent, and only if videoBean is non-null, so call
     * setVideoBean first.
     */
    public void startPlay() {
        player.setPlayWhenReady(true);
        if (playReportListener != null) {
            playReportListener.onPageShow();
            playReportListener.onSetContext(context);
            playReportListener.onSetVideoBean(videoBean);
            reportVideoHits();
        }
    }

    /**
     * Reports progress and the stop position, then rewinds to 0 and pauses. An idle player still
     * gets both reports but is not seeked.
     */
    public void backStart() {
        reportPlayProgress();
        if (playReportListener != null)
            playReportListener.onPlayStop(player.getCurrentPosition(), player.getDuration(), videoBean);
        if (player.getPlaybackState() == ExoPlayer.STATE_IDLE) {
            return;
        }
        player.seekTo(0);
        player.setPlayWhenReady(false);
    }

    public void pausePlay() {
        player.setPlayWhenReady(false);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /**
     * Ends the session: releases the player, stops event delivery to this object and drops the
     * completion listener.
     */
    public void stopPlay() {
        player.release();
        player.removeListener(this);
        listener = null;
    }

    public void setOnMediaControllerListener(OnMediaControllerListener listener) {
        this.listener = listener;
    }

    public OnMediaControllerListener getOnMediaControllerListener() {
        return listener;
    }

    /**
     * The play flag is set before seeking so playback resumes as soon as the seek to the start
     * completes.
     */
    private void restartPlayback() {
        player.setPlayWhenReady(true);
        player.seekTo(0);
    }

    public void setmIsNeedReStart(boolean mIsNeedReStart) {
        this.needRestart = mIsNeedReStart;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Nothing happens unless a controller listener is set. READY is handled on every state
     * callback, so pausing while ready, for example, gives onPause, and resuming gives
     * onPlayStart.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (listener != null) {
            if (playbackState == ExoPlayer.STATE_ENDED) {
                if (needRestart) {
                    reportPlayProgress();
                    restartPlayback();
                } else {
                    listener.onCompletion();
                }
            }
            if (playbackState == ExoPlayer.STATE_READY) {
                if (playReportListener != null) {
                    if (player.getPlayWhenReady()) {
                        playReportListener.onPlayStart();
                    } else playReportListener.onPause();
                }
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * 播放器的回调
     */
    public interface OnMediaControllerListener {

        /**
         * 播放出错的监听
         */
        void onError(int what, int extra);

        /**
         * 播放信息的监听
         */
        void onInfo(int what, int extra);

        /**
         * 播放完成的监听
         */
        void onCompletion();


    }

    /**
     * Only sent once the position is past 2000 ms and a video is set. The user id is 0 when logged
     * out. The last flag is 1 when the position has reached the duration: 30000 of 30000 gives 1,
     * and 29000 of 30000 gives 0.
     */
    private void reportPlayProgress() {
        if (player.getCurrentPosition() > 2000 && videoBean != null) {
            PlayProgressTask task = new PlayProgressTask();
            task.start(CurrentData.isLogin() ? CurrentData.getDefault().getId() : 0L, videoBean.getId(), player.getCurrentPosition(), player.getCurrentPosition() >= player.getDuration() ? 1 : 0);
            RequestExecutor.getInstance().startRequest(task);
        }
    }

    /**
     * Sends only the video id, and nothing is read back here.
     */
    private void reportVideoHits() {
        if (videoBean != null) {
            ReportVideoHitsTask reportVideoHitsTask = new ReportVideoHitsTask();
            reportVideoHitsTask.addParams("videoid", videoBean.getId());
            RequestExecutor.getInstance().startRequest(reportVideoHitsTask);
        }
    }
}
