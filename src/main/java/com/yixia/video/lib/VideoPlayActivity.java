/*
 * Full-screen player for the local file named by the video_path intent extra, with back, continue
 * and replay controls. Playback is rebuilt each time the activity becomes visible: onStart sets
 * the path and starts, onPause records the position and stops, and onResume seeks back to it. The
 * view stays black until the player reports its first rendered frame. Continue finishes with
 * RESULT_OK, while back finishes without setting a result.
 */
package com.yixia.video.lib;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoPlayActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    private String videoPath = "";
    private VideoView videoView;
    private ImageView backView;
    private MediaController mediaController;
    /**
     * -1 means no position is saved; otherwise it holds the playback time in milliseconds captured
     * in onPause.
     */
    private int savedPosition = -1;
    private TextView continueView;
    private ImageView playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoPath = getIntent().getStringExtra("video_path");
        backView = (ImageView) findViewById(R.id.video_left_back);
        continueView = (TextView) findViewById(R.id.video_continue);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setBackgroundColor(0xff000000);
        playButton = (ImageView) findViewById(R.id.iv_play);
        mediaController = new MediaController(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setMediaController(mediaController);
        backView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        // The path is set again on every start because onPause calls stopPlayback, which releases
        // the player.
        videoView.setVideoPath(videoPath);
        videoView.start();
        super.onStart();
    }

    @Override
    public void onPause() {
        savedPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mediaController = null;
        videoView = null;
        playButton = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs after onStart has restarted playback: if paused at 12000 ms, the video reloads from
        // the path and then jumps to 12000, and the value returns to -1.
        if(savedPosition >= 0 ) {
            videoView.seekTo(savedPosition);
            savedPosition = -1;
        }
        super.onResume();
    }




    @Override
    public boolean onError(MediaPlayer mp , int what , int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Null once onDestroy has run, so a late completion callback leaves the view alone.
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_left_back) {
            finish();
        } else if (id == R.id.video_continue) {
            // Tells a caller that started this activity for a result that the user chose to
            // continue.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.iv_play) {
            videoView.start();
            playButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        final Context wrapContext = newBase;
        // The audio service is taken from the application context
        super.attachBaseContext(new ContextWrapper(wrapContext) {
            @Override
            public Object getSystemService(String name) {
                // Only the audio service lookup is redirected, so the audio manager the video view
                // obtains holds the application context rather than this activity; all other
                // services come from the wrapped base context.
                return AUDIO_SERVICE.equals(name) ?
                        getApplicationContext().getSystemService(name) : super.getSystemService(name);
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A new info listener is attached on each prepare, which follows every setVideoPath in
        // onStart.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp , int what , int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Returning true marks rendering-start as handled; other info codes return
                    // false.
                    videoView.setBackgroundColor(0x00000000);
                    return true;
                }
                return false;
            }
        });
    }
}
