/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing on screen: it keeps the playback state and a position that advances with the
 * clock at the playback speed, and tells its listeners of readiness, errors and the end.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Renderer[] renderers;
    private final LoadControl loadControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable endRunnable = this::checkEnded;

    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float speed = 1f;
    private float volume = 1f;
    private long durationMs = -1;
    private long positionMs;
    private long anchorRealtime;

    /**
     * The track selector is ignored here, while ExoPlayer uses it to choose the tracks its
     * renderers play.
     */
    SimpleExoPlayer(Renderer[] renderers, TrackSelector trackSelector, LoadControl loadControl) {
        this.renderers = renderers;
        this.loadControl = loadControl;
    }

    @Override
    public void prepare(MediaSource source) {
        mediaSource = source;
        positionMs = 0;
        setState(STATE_BUFFERING);
        loadControl.onPrepared();
        // Here each renderer stands in as its own selection and there are no track groups, while
        // ExoPlayer passes the track groups it found and one TrackSelection, or null, per
        // renderer.
        loadControl.onTracksSelected(renderers, new TrackGroupArray(), new TrackSelectionArray(selections()));
        source.prepareSource(new MediaSource.Listener() {
            @Override
            public void onPrepared(MediaSource prepared, Timeline timeline) {
                if (prepared != mediaSource) return;
                durationMs = timeline.durationMs;
                for (EventListener l : copy()) l.onTimelineChanged(timeline, null, 0);
                anchorRealtime = SystemClock.elapsedRealtime();
                setState(STATE_READY);
            }

            @Override
            public void onError(MediaSource failed, IOException error) {
                if (failed != mediaSource) return;
                ExoPlaybackException e = ExoPlaybackException.createForSource(error);
                setState(STATE_IDLE);
                for (EventListener l : copy()) l.onPlayerError(e);
            }
        }, handler);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        positionMs = getCurrentPosition();
        anchorRealtime = SystemClock.elapsedRealtime();
        if (playWhenReady != play) {
            playWhenReady = play;
            notifyState();
        }
        schedule();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long position) {
        positionMs = Math.max(0, durationMs > 0 ? Math.min(position, durationMs) : position);
        anchorRealtime = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        for (EventListener l : copy()) l.onSeekProcessed();
        schedule();
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        positionMs = getCurrentPosition();
        anchorRealtime = SystemClock.elapsedRealtime();
        speed = parameters.speed;
        for (EventListener l : copy()) l.onPlaybackParametersChanged(parameters);
        schedule();
    }

    @Override
    public void stop() {
        positionMs = getCurrentPosition();
        mediaSource = null;
        loadControl.onStopped();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacks(endRunnable);
        mediaSource = null;
        loadControl.onReleased();
        state = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return durationMs < 0 ? C.TIME_UNSET : durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            long now = positionMs + (long) ((SystemClock.elapsedRealtime() - anchorRealtime) * speed);
            return durationMs >= 0 ? Math.min(now, durationMs) : now;
        }
        return positionMs;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
        schedule();
    }

    private void notifyState() {
        for (EventListener l : copy()) l.onPlayerStateChanged(playWhenReady, state);
    }

    private void schedule() {
        handler.removeCallbacks(endRunnable);
        if (state == STATE_READY && playWhenReady && durationMs >= 0) {
            handler.postDelayed(endRunnable, (long) Math.max(0, (durationMs - getCurrentPosition()) / speed));
        }
    }

    private void checkEnded() {
        if (state == STATE_READY && playWhenReady && getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            setState(STATE_ENDED);
        } else {
            schedule();
        }
    }

    private Object[] selections() {
        Object[] selections = new Object[renderers.length];
        for (int i = 0; i < selections.length; i++) selections[i] = renderers[i];
        return selections;
    }

    private List<EventListener> copy() {
        return new ArrayList<>(listeners);
    }
}
