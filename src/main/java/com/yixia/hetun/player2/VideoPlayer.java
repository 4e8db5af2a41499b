/*
 * Wraps one ExoPlayer instance for a single video. prepare builds the player with
 * BufferLoadControl and a media source that reads through VideoCacheManager's shared cache, then
 * binds it to the given views. State changes arrive in onPlayerStateChanged, which handles the end
 * of the video by repeating or completing. Once the player is ready, it hides the texture view and
 * reports resume or pause to the PlayerCallback. A hit is reported on play, and viewing progress
 * on pauseAndReport and on each repeat. prepare must run before any method that touches the
 * player.
 */
package com.yixia.hetun.player2;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.yixia.base.http.RequestManager;
import com.yixia.base.log.Logger;
import com.yixia.hetun.api.general.AddVideoHitsRequest;
import com.yixia.hetun.api.video.ReportProgressRequest;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.PlayerCallback;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.view.PlayControllerView;

public class VideoPlayer implements Player.EventListener {

    private Context context;
    private String url;

    private TextureView textureView;
    private SimpleExoPlayer player;
    private VideoBean videoBean;

    private float speed = 1.0f;

    private boolean repeat;
    private boolean error;

    private PlayerCallback playbackCallback;
    private CompletionListener completionListener;

    /**
     * Each call creates a new SimpleExoPlayer in the field and clears the error flag, so isError
     * reflects only failures since the last prepare.
     */
    public void prepare(PlayerView playerView, PlayControllerView controllerView, String url) {
        context = playerView.getContext();
        this.url = url;

        // Produces Renderer instances for the player.
        DefaultRenderersFactory renderer = new DefaultRenderersFactory(context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

        // 用于带宽计算量
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // Produces adaptive track selections based on the measured bandwidth.
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        // Selects the tracks to be played.
        DefaultTrackSelector dts = new DefaultTrackSelector(factory);

        // Controls media buffering.
        BufferLoadControl lc = new BufferLoadControl();

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(renderer, dts, lc);

        // 关联视图
        playerView.setPlayer(player);
        controllerView.setPlayer(player);

        // Using the cache manager's factory means playback reads cached bytes first and stores
        // what it downloads.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(VideoCacheManager.getInstance(context).getDataSourceFactory())
                .createMediaSource(Uri.parse(url));

        // 准备播放源
        player.prepare(mediaSource);
        // 设置事件回调
        player.addListener(this);

        // 填写标志位
        error = false;

    }

    public void setPlaybackCallback(PlayerCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        // Showing the texture view for each new video keeps it visible until onPlayerStateChanged
        // hides it at STATE_READY.
        if (textureView != null) {
            textureView.setVisibility(View.VISIBLE);
        }
    }

    public void notifyProgress(int progress) {
        if (playbackCallback != null) {
            playbackCallback.onBufferUpdate(progress);
        }
    }

    /**
     * The callback sequence and the hit report run only when a PlayerCallback is set. Without one,
     * play just starts the player.
     */
    public void play() {
        player.setPlayWhenReady(true);
        if (playbackCallback != null) {
            playbackCallback.onPlayerReady();
            playbackCallback.onAttached(context);
            playbackCallback.onVideoBound(videoBean);
            reportVideoStart();
        }
    }

    public void pauseAndReport() {
        // Progress is reported only with a callback set and player.getPlayWhenReady() true; the pause below is
        // skipped in the idle state.
        if (playbackCallback != null && player.getPlayWhenReady()) {
            playbackCallback.onPlayProgress(player.getCurrentPosition(), player.getDuration(), videoBean);
            reportStatistics();
        }

        if(player.getPlaybackState()==Player.STATE_IDLE) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    /**
     * Sets the player directly and leaves the speed field unchanged, so toggleDoubleSpeed still
     * decides from the last value stored by itself or by resetSpeed.
     */
    public void setPlaybackSpeed(float speed) {
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    /**
     * A released player cannot be reused, so prepare must build a new one before play or pause is
     * called again.
     */
    public void release() {
        player.stop();
        player.release();
        player.removeListener(this);

        completionListener = null;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isError() {
        return error;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // All state handling sits behind this check. With no CompletionListener, the texture view
        // is never hidden and PlayerCallback gets no resume or pause notice.
        if (completionListener != null) {
            if (playbackState == Player.STATE_ENDED) {

                // With repeat on, progress is reported before restarting, so each finished loop is
                // recorded.
                if (repeat) {
                    reportStatistics();
                    restart();
                } else {
                    completionListener.onCompletion();
                }

                // reset position
                player.seekTo(0);
            }

            if(playbackState==Player.STATE_READY) {
                // setTextureView must have been called before the player becomes ready, since the
                // view is used here without a null check.
                textureView.setVisibility(View.GONE);
                if(playbackCallback!=null){
                    if(player.getPlayWhenReady()){
                        playbackCallback.onPlayResumed();
                    }else{
                        playbackCallback.onPlayPaused();
                    }
                }
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onTimelineChanged(
            Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(
            TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The url is logged for every error, but only the cause matching the error type is
        // printed.
        Logger.info("ExoPlayError", url);
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            error.getSourceException().printStackTrace();
            Logger.info("ExoPlayError", error);
        }
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            error.getRendererException().printStackTrace();
            Logger.info("ExoPlayError", error);
        }
        if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            error.getUnexpectedException().printStackTrace();
            Logger.info("ExoPlayError", error);
        }
        // The flag stays true until the next prepare, and callers read it through isError.
        this.error = true;
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    private void reportStatistics() {
        // Nothing is reported without a videoBean or when player.getCurrentPosition() is 2000 or less; the last
        // argument is 1 once player.getCurrentPosition() reaches player.getDuration(), else 0.
        if (player.getCurrentPosition() > 2000 && videoBean != null) {
            ReportProgressRequest request = new ReportProgressRequest();
            // A logged-out user is reported with member id 0.
            long memberId = MemberSession.isLoggedIn() ? MemberSession.getMember().getMemberId() : 0;
            // For a 30,000 ms video paused at 12,000 ms, the request carries 12000 and 0. Stopped
            // at 30,000 ms, it carries 30000 and 1.
            request.setProgress(memberId,videoBean.getVideoId(), player.getCurrentPosition(), player.getCurrentPosition() >= player.getDuration() ? 1 : 0);
            RequestManager.getInstance().submit(request);
        }
    }

    /**
     * Called only from play, and only when a PlayerCallback is set.
     */
    private void reportVideoStart() {
        if (videoBean != null) {
            AddVideoHitsRequest request = new AddVideoHitsRequest();
            request.addParam("videoid", videoBean.getVideoId());
            RequestManager.getInstance().submit(request);
        }
    }

    private void restart() {
        // Setting playWhenReady before the seek makes playback resume from 0 instead of staying
        // stopped at the end.
        player.setPlayWhenReady(true);
        player.seekTo(0);
    }

    /**
     * Returns whether the faster speed is now on. From a stored 1.0 it sets 1.5 and returns true,
     * and from any other stored value it sets 1.0 and returns false.
     */
    public boolean toggleDoubleSpeed() {
        if (speed == 1.0) {
            speed = 1.5f;
            PlaybackParameters params = new PlaybackParameters(speed);
            player.setPlaybackParameters(params);
            return true;
        } else {
            speed = 1.0f;
            PlaybackParameters params = new PlaybackParameters(speed);
            player.setPlaybackParameters(params);
            return false;
        }
    }

    public void resetSpeed() {
        // Resets both the stored speed and the player to 1.0, so the next toggle goes to 1.5.
        speed = 1.0f;
        PlaybackParameters params = new PlaybackParameters(speed);
        player.setPlaybackParameters(params);
    }

    public interface CompletionListener {
        void onCompletion();
    }

}
