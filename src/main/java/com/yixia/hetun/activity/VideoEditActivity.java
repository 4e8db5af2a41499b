/*
 * Plays one video from the path in the launch intent and lets the user go back or continue into
 * the video selector. initView reads the path, size and duration extras and finds the views.
 * initPlayer builds a VideoPlayer on the player view and controller. The lifecycle methods play on
 * resume, pause on pause and release on stop, and because stop drops the player, onResume rebuilds
 * it when it is missing. A VideoSelectorFinishEvent received on the main thread closes the
 * activity.
 */
package com.yixia.hetun.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.player2.VideoPlayer;
import com.yixia.hetun.view.PlayControllerView;
import com.yixia.video.lib.VideoSelectorActivity;
import com.yixia.video.lib.model.VideoSelectorFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    private TextView continueButton;

    private SimpleExoPlayerView playerView;
    private PlayControllerView controller;
    private String videoPath;
    private VideoPlayer player;

    /**
     * Size and duration are 0 when the launching intent omits them.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoDuration;


    @Override
    protected void initExtras() {

    }

    @Override
    protected void initView() {
        videoPath = getIntent().getStringExtra("video_path");
        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        controller = (PlayControllerView) findViewById(R.id.video_controller);
        videoWidth = getIntent().getIntExtra("video_width", 0);
        videoHeight = getIntent().getIntExtra("video_height", 0);
        videoDuration = getIntent().getIntExtra("video_duration", 0);
        backButton = (TextView) findViewById(R.id.video_back);
        continueButton = (TextView) findViewById(R.id.video_continue);
    }

    @Override
    protected boolean initPlayer() {
        // Needs videoPath, playerView and controller, which initView sets; each call creates a new
        // instance.
        player = new VideoPlayer();
        player.prepare(playerView, controller, videoPath);
        return true;
    }


    /**
     * A null activity is ignored, so nothing is started.
     */
    private void openVideoSelector(Activity activity) {
        if (activity == null) {
            return;
        }
        VideoSelectorActivity.start(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    public void onResume() {
        // The controller is resumed first; player is null after any earlier onStop, so it is
        // rebuilt before play() is called.
        controller.resume();
        if (player == null) {
            initPlayer();
        }
        player.play();
        super.onResume();
    }

    @Override
    public void onPause() {
        player.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The player is released on every stop. If the activity comes back, onResume creates a
        // new instance before calling play().
        player.release();
        player = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        player=null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_back) {
            finish();
        } else if (v.getId() == R.id.video_continue) {
            openVideoSelector(this);
        }
    }

    /**
     * Closes this screen once the selector reports it has finished; a null event is ignored, and
     * delivery on the main thread means finish() runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventForFinish(VideoSelectorFinishEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

}
