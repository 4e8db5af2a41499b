/*
 * Previews a video before publishing. It reads the path, size and duration from the launch intent
 * and plays the path with a VideoPlayer bound to the player view and controller. Playback follows
 * the lifecycle: play on resume, pause on pause and release on stop. Continue passes the same four
 * values on to PublishVideoActivity. The screen closes on back, or when a VideoSelectorFinishEvent
 * arrives on the main thread.
 */
package com.yixia.hetun.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.player2.VideoPlayer;
import com.yixia.hetun.view.PlayControllerView;
import com.yixia.video.lib.model.VideoSelectorFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {


    private TextView backButton;
    private TextView continueButton;

    private SimpleExoPlayerView playerView;
    private PlayControllerView controller;
    private String videoPath;
    private VideoPlayer player;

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
        // A null or empty path closes the screen with a toast saying the video address is empty,
        // and returns false without creating a player, so player stays null.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            ToastUtils.showToast(this,"视频地址为空");
            return false;
        }
        player = new VideoPlayer();
        player.prepare(playerView, controller, videoPath);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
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
        // Uses the player built once in initPlayer; unlike the edit screen, it is not recreated
        // here.
        controller.resume();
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
        // Releases the player but keeps the reference; the field is cleared only in onDestroy.
        player.release();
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
            // Forwards the values read in initView under the same extra keys, so the publish
            // screen reads them as this one did; values that were missing arrive as null and 0.
            Intent intent = new Intent(this, PublishVideoActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("video_width", videoWidth);
            intent.putExtra("video_height", videoHeight);
            intent.putExtra("video_duration", videoDuration);
            startActivity(intent);
        }
    }

    /**
     * Any non-null finish event closes this screen as well, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventForFinish(VideoSelectorFinishEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }
}
