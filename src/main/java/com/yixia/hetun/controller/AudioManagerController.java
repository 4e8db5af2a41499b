/*
 * Handles the hardware volume keys for the music stream and shows the new level on a progress bar
 * that hides itself three seconds after the last press. onKeyDown adjusts the volume and calls
 * showVolumeBar, which restarts a delayed message whose handler callback hides the bar; release
 * cancels that pending message.
 */
package com.yixia.hetun.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

public class AudioManagerController {

    private AudioManager audioManager;
    private ProgressBar progressBar;
    /**
     * Any message hides the bar; its what code is not checked.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressBar.setVisibility(View.INVISIBLE);
            return true;
        }
    });

    public AudioManagerController(Context context, ProgressBar progressBar) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.progressBar = progressBar;
    }

    /**
     * Returns true only for volume up and down so the caller treats those keys as consumed; every
     * other key returns false.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
            showVolumeBar();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
            showVolumeBar();
            return true;
        }

        return false;
    }

    public void release() {
        progressBar.removeCallbacks(null);
        audioManager = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void showVolumeBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        progressBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Dropping the pending hide before posting a new one makes repeated presses extend the
        // display: presses at 0 s and 2 s hide the bar at 5 s.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 3000);
    }
}
