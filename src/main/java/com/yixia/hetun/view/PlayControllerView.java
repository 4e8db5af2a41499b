/*
 * Shows the player's position, a seek bar and the video's length in a horizontal row, and keeps
 * them current. A runnable that posts itself again polls the player every 500 ms while the view is
 * attached. show() arms a 3 s hide timer, showPersistent() cancels it, and both go through
 * setShown, which tells the listener only when visibility really changes. A drag sets dragging so
 * polling leaves the bar alone, calls the onScrub hook on each user move, and on release seeks the
 * player, calls onScrubEnd and shows the view again. Subclasses make relative jumps through
 * seekBy.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.yixia.base.util.TimeFormatter;

/**
 * Position, seek bar and length of the video that its player plays. It updates twice a second
 * while attached, hides itself 3 s after it was shown (unless shown persistently) and tells its
 * listener of that, of each progress and of the start of a drag.
 */
public class PlayControllerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private static final int SHOW_TIMEOUT_MS = 3000;
    private static final int UPDATE_MS = 500;

    protected Player player;
    protected final SeekBar seekBar;
    private final TextView positionView;
    private final TextView durationView;
    private VisibilityListener visibilityListener;
    /**
     * Starts true because a new view is visible; setShown compares against this, so the first
     * hide() counts as a change and is reported.
     */
    private boolean showing = true;
    private boolean persistent;
    private boolean dragging;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // resume() and onAttachedToWindow() can each post this runnable, so pending copies are
            // removed first; that keeps one 500 ms chain running instead of several.
            removeCallbacks(this);
            // Ends the chain once the view is detached; onAttachedToWindow starts it again.
            if (isAttachedToWindow()) {
                postDelayed(this, UPDATE_MS);
            }
        }
    };
    private final Runnable hideAction = this::hide;

    public PlayControllerView(Context context) {
        this(context, null);
    }

    public PlayControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        positionView = new TextView(context);
        durationView = new TextView(context);
        seekBar = new SeekBar(context);
        // Progress is in thousandths of the duration, so 1000 is the end of the video.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        addView(positionView);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(durationView);
    }

    public void setPlayer(Player player) {
        this.player = player;
        updateProgress();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** Starts the progress updates again, after the screen comes back. */
    public void resume() {
        post(updateProgress);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        persistent = false;
        setShown(true);
        // Restarts the timer, so the 3 s always count from the latest show().
        removeCallbacks(hideAction);
        postDelayed(hideAction, SHOW_TIMEOUT_MS);
    }

    /** Shows until hide is called. */
    public void showPersistent() {
        persistent = true;
        removeCallbacks(hideAction);
        setShown(true);
    }

    public void hide() {
        persistent = false;
        removeCallbacks(hideAction);
        setShown(false);
    }

    private void setShown(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        // Hiding a view that is already hidden sets GONE again but does not call the listener.
        boolean changed = show != showing;
        showing = show;
        setVisibility(visibility);
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    /** Seeks by the given number of ms from the current position, within the video. */
    protected void seekBy(long deltaMs) {
        if (player == null) return;
        long duration = player.getDuration();
        // The target is kept within 0 and the length: at 5000 ms, seekBy(-10000) gives max(0,
        // -5000) = 0; with an unknown length only the lower bound applies.
        long target = Math.max(0, player.getCurrentPosition() + deltaMs);
        if (duration != C.TIME_UNSET) {
            target = Math.min(target, duration);
        }
        player.seekTo(target);
        updateProgress();
    }

    private void updateProgress() {
        // While the user drags, the thumb and the position text follow the finger, and polling
        // must not overwrite them.
        if (player == null || dragging) return;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // A length of TIME_UNSET or 0 leaves no share to compute and would divide by zero, so the
        // bar shows 0 and the length shows "--:--".
        boolean known = duration != C.TIME_UNSET && duration > 0;
        // Example: 45000 ms into a 180000 ms video gives 45000 * 1000 / 180000 = 250.
        seekBar.setProgress(known ? (int) (position * 1000 / duration) : 0);
        positionView.setText(TimeFormatter.formatDuration(position / 1000));
        durationView.setText(known ? TimeFormatter.formatDuration(duration / 1000) : "--:--");
        // Progress is reported only when the length is known.
        if (visibilityListener != null && known) {
            visibilityListener.onProgress(position, duration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(updateProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks and the hide timer so neither runs on a detached view.
        removeCallbacks(updateProgress);
        removeCallbacks(hideAction);
        super.onDetachedFromWindow();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && player != null && player.getDuration() > 0) {
            // Shows the position under the thumb in whole seconds: a progress of 250 on a 180000
            // ms video gives 180000 * 250 / 1000 = 45000 ms, or 45 s.
            positionView.setText(TimeFormatter.formatDuration(player.getDuration() * progress / 1000 / 1000));
            onScrub(progress / 1000f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        dragging = true;
        // Keeps the controller up for the whole drag.
        removeCallbacks(hideAction);
        if (visibilityListener != null) {
            visibilityListener.onHideFunctionViews();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        dragging = false;
        if (player != null && player.getDuration() > 0) {
            // The player seeks only on release, e.g. progress 250 of 180000 ms seeks to 45000 ms.
            player.seekTo(player.getDuration() * bar.getProgress() / 1000);
        }
        onScrubEnd();
        // A normal show restarts the 3 s timer; a persistent one stays up without a timer.
        if (!persistent) {
            show();
        }
    }

    /** A drag reached the given share of the video. */
    protected void onScrub(float ratio) {
    }

    protected void onScrubEnd() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);

        void onHideFunctionViews();

        void onProgress(long currentTime, long totalDuration);
    }
}
