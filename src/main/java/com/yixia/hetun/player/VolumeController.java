package com.yixia.hetun.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Volume controller based audio manager.
 * Relates to {@link ProgressBar}
 */
public class VolumeController {

    private AudioManager audioManager;
    private ProgressBar progressBar;

    /**
     * Every message hides the bar. showVolume is the only sender, so the bar disappears 3000 ms
     * after the last volume key press.
     */
    private Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressBar.setVisibility(View.INVISIBLE);
            return true;
        }
    });

    /**
     * @param context     used to obtain the {@link AudioManager}
     * @param progressBar progress bar shows the volume process
     */
    public VolumeController(Context context, ProgressBar progressBar) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.progressBar = progressBar;
    }

    /**
     * Handles the volume keys by lowering or raising the music volume
     *
     * @param keyCode {@link android.view.KeyEvent#getKeyCode()}
     * @return true for keyboard handled
     */
    public boolean onVolumeKey(int keyCode) {
        // Only the two volume keys are consumed. Any other key returns false so the caller can
        // pass it on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND);
            showVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND);
            showVolume();
            return true;
        }
        return false;
    }

    /**
     * Releases the audio manager and drops pending hide messages.
     */
    public void release() {
        progressBar.removeCallbacks(null);
        // After release, onVolumeKey and showVolume must not be called, because both dereference
        // audioManager.
        audioManager = null;
        hideHandler.removeCallbacksAndMessages(null);
    }

    private void showVolume() {
        progressBar.setVisibility(View.VISIBLE);
        // Max and progress both come from STREAM_MUSIC, the stream the keys adjust, so the bar
        // shows the level just set.
        progressBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        progressBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Dropping the pending hide before posting a new one restarts the 3000 ms countdown on
        // every press.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessageDelayed(1, 3000);
    }

}
