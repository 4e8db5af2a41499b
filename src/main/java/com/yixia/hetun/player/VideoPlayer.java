/*
 * Builds the object held in player through the exoplayer2 library from a DefaultTrackSelector and
 * a BufferLoadControl, and hands it to a PlayerView for rendering. The constructor creates it and
 * registers two listeners on it; only one override across them has a body, and it writes load
 * errors to the log. playUrl is the one path by which media reaches player, reading data through
 * the data source factory of VideoCacheManager for the stored Context.
 */
package com.yixia.hetun.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ab;
import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.u;
import com.google.android.exoplayer2.ui.PlayerView;
import com.yixia.base.log.Logger;
import com.yixia.hetun.player2.BufferLoadControl;
import com.yixia.hetun.player2.VideoCacheManager;

import java.io.IOException;

/**
 * 视频播放类，加载播放地址并渲染到视频View
 */
public class VideoPlayer {

    /**
     * Created in initPlayer and used by every later call, so it is set once the constructor
     * returns.
     */
    private ab player;

    /**
     * Kept for playUrl, which needs it to reach the VideoCacheManager instance.
     */
    private Context context;

    private String url;

    private int index;

    /**
     * initPlayer must run first, because both listener registrations below go through player.
     */
    public VideoPlayer(Context context, PlayerView playerView) {
        this.context = context;
        initPlayer(context, playerView);
        player.a(new u.b() {
            @Override
            public void a(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.f trackSelections) {

            }

            @Override
            public void a(ac timeline, Object manifest, int reason) {

            }

            @Override
            public void a(boolean isLoading) {

            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void a(ExoPlaybackException error) {

            }

            @Override
            public void a_(int repeatMode) {

            }

            @Override
            public void b(boolean shuffleModeEnabled) {

            }

            @Override
            public void a(s playbackParameters) {

            }

            @Override
            public void b(int state) {

            }

            @Override
            public void a() {

            }
        });

        player.a(new com.google.android.exoplayer2.a.b() {
            // Writes a banner line and then the exception at warn level under tag ExoPlay; the
            // other arguments are not used.
            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, com.google.android.exoplayer2.source.h.b loadEventInfo,
                    com.google.android.exoplayer2.source.h.c mediaLoadData, IOException error, boolean wasCanceled) {
                Logger.warn("ExoPlay", "===============  onLoadError ================");
                Logger.warn("ExoPlay", error);

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, int state) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, int droppedVideoFrames, long elapsedMs) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, int size, long durationMs, long elapsedMs) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, int trackType, Format format) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, int trackType, com.google.android.exoplayer2.b.d decoderCounters) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, int trackType, String decoderName, long initializationDurationMs) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, Surface surface) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, ExoPlaybackException error) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, Metadata metadata) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, s playbackParameters) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, TrackGroupArray trackGroups,
                    com.google.android.exoplayer2.trackselection.f trackSelections) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, com.google.android.exoplayer2.source.h.b loadEventInfo,
                    com.google.android.exoplayer2.source.h.c mediaLoadData) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, com.google.android.exoplayer2.source.h.c mediaLoadData) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, Exception error) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, boolean isLoading) {

            }

            @Override
            public void a(com.google.android.exoplayer2.a.b.a eventTime, boolean playWhenReady, int state) {

            }

            @Override
            public void b(com.google.android.exoplayer2.a.b.a eventTime) {

            }

            @Override
            public void b(com.google.android.exoplayer2.a.b.a eventTime, int state) {

            }

            @Override
            public void b(com.google.android.exoplayer2.a.b.a eventTime, int loadTimeMs, long bytesLoaded, long bitrateEstimate) {

            }

            @Override
            public void b(com.google.android.exoplayer2.a.b.a eventTime, int trackType, com.google.android.exoplayer2.b.d decoderCounters) {

            }

            @Override
            public void b(com.google.android.exoplayer2.a.b.a eventTime, com.google.android.exoplayer2.source.h.b loadEventInfo,
                    com.google.android.exoplayer2.source.h.c mediaLoadData) {

            }

            @Override
            public void b(com.google.android.exoplayer2.a.b.a eventTime, boolean shuffleModeEnabled) {

            }

            @Override
            public void c(com.google.android.exoplayer2.a.b.a eventTime) {

            }

            @Override
            public void c(com.google.android.exoplayer2.a.b.a eventTime, int state) {

            }

            @Override
            public void c(com.google.android.exoplayer2.a.b.a eventTime, com.google.android.exoplayer2.source.h.b loadEventInfo,
                    com.google.android.exoplayer2.source.h.c mediaLoadData) {

            }

            @Override
            public void d(com.google.android.exoplayer2.a.b.a eventTime) {

            }

            @Override
            public void d(com.google.android.exoplayer2.a.b.a eventTime, int reason) {

            }

            @Override
            public void e(com.google.android.exoplayer2.a.b.a eventTime) {

            }

            @Override
            public void f(com.google.android.exoplayer2.a.b.a eventTime) {

            }

            @Override
            public void g(com.google.android.exoplayer2.a.b.a eventTime) {

            }

            @Override
            public void h(com.google.android.exoplayer2.a.b.a eventTime) {

            }
        });
    }

    private void initPlayer(Context context, PlayerView playerView) {
        // The object in bandwidthMeter feeds the factory from which DefaultTrackSelector is built.
        com.google.android.exoplayer2.upstream.i bandwidthMeter = new com.google.android.exoplayer2.upstream.i();
        com.google.android.exoplayer2.trackselection.a.a_2 trackSelectionFactory = new com.google.android.exoplayer2.trackselection.a.a_2(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);


        // Loading is governed by BufferLoadControl; setPlayer then binds the result to the given
        // PlayerView.
        player = com.google.android.exoplayer2.h.a(new com.google.android.exoplayer2.f(context), trackSelector, new BufferLoadControl());

        playerView.setPlayer(player);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void playUrl(String url) {
        // Kept after each call.
        this.url = url;

        // A null url makes Uri.parse throw before player is touched.
        Uri uri = Uri.parse(url);

        // The source reads through the cache manager's data source factory, so the same Context
        // must be valid whenever a URL is played.
        player.a(new com.google.android.exoplayer2.source.e.a(VideoCacheManager.getInstance(context).getDataSourceFactory()).a(uri));
        player.a(false);
    }

}
