/*
 * Lets the user pick a cover frame from a video whose path, size, duration and starting time
 * arrive as intent extras. The starting frame is shown as an image over a VideoView, and a strip
 * of eight thumbnails is spread across the video. Dragging the seek bar turns its fraction into a
 * time, seeks the video to it, and hides the center image. On release, the image is reloaded at
 * the chosen time. Confirm returns that time under "init_time", and back closes without a result.
 * shouldInit relies on videoPath and the views that initViews sets up.
 */
package com.yixia.hetun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yixia.hetun.R;
import com.yixia.base.activity.BasicActivity;
import com.yixia.hetun.utils.ImageUtils;
import com.yixia.hetun.view.VideoCoverSeekBar;

import java.io.File;

public class SelectVideoCoverActivity extends BasicActivity implements View.OnClickListener, VideoCoverSeekBar.SeekBarListener {
    private int videoWidth;
    private int videoHeight;
    private int videoDuration;
    private int initTime;
    private String videoPath;

    private TextView backButton;
    private TextView confirmButton;
    private LinearLayout bottomLayout;
    private VideoCoverSeekBar seekBar;
    private ImageView centerImage;
    private VideoView videoView;
    /**
     * The time last chosen on the seek bar, in the video's millisecond timeline because
     * VideoView.seekTo takes milliseconds; it starts at initTime and is the value returned on
     * confirm.
     */
    private int selectedTime;

    /**
     * Created during construction on the main thread, so the delayed visibility changes below run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    @Override protected int getLayoutId() {
        return R.layout.activity_select_video_cover;
    }

    @Override protected void initExtra() {

    }

    @Override protected void initViews() {
        initTime = getIntent().getIntExtra("init_time", 0);
        selectedTime = initTime;
        videoPath = getIntent().getStringExtra("video_path");
        videoWidth = getIntent().getIntExtra("video_width", 0);
        videoHeight = getIntent().getIntExtra("video_height", 0);
        videoDuration = getIntent().getIntExtra("video_duration", 0);
        backButton = findViewById(R.id.tv_back);
        confirmButton = findViewById(R.id.tv_ok);
        bottomLayout = findViewById(R.id.bottom_pic_layout);
        seekBar = findViewById(R.id.select_seekBar);
        centerImage = findViewById(R.id.iv_center);
        videoView = findViewById(R.id.videoview);

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setCartCount(8);
        // The bar starts at the initial time as a fraction of the duration; for example, initTime
        // 3000 and duration 12000 give 0.25.
        seekBar.setProgressFraction(initTime * 1.0f / videoDuration);
    }

    @Override protected boolean shouldInit() {
        // Every frame time handed to ImageUtils.loadImage is the millisecond time multiplied by
        // 1000.
        ImageUtils.loadImage(this, Uri.fromFile(new File(videoPath)), centerImage, initTime * 1000);
        videoView.setVideoPath(videoPath);
        loadCoverFrames();
        return true;
    }

    private void loadCoverFrames() {
        // Spaces eight frames from 100 ms onward so the last one stays before the end; for
        // example, a duration of 10200 gives an interval of 1250, so frames fall at 100, 1350, and
        // so on up to 8850.
        int interval = (videoDuration - 200) / 8;
        for (int i = 0; i < 8; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A zero width with weight 1 makes the eight thumbnails share the strip's width
            // equally.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            imageParams.weight = 1;
            bottomLayout.addView(imageView, imageParams);
            ImageUtils.loadImage(this, Uri.fromFile(new File(videoPath)), imageView, (100 + interval * i) * 1000);
        }
    }

    @Override protected void initListeners() {

    }

    @Override protected void initData() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            this.finish();
        } else if (view.getId() == R.id.tv_ok) {
            Intent intent = new Intent();
            intent.putExtra("init_time", selectedTime);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override public void onSeekProgress(VideoCoverSeekBar seekBar, float progressRatio) {
        // Maps the bar fraction back to milliseconds; for example, 0.5 of 12000 seeks to 6000.
        selectedTime = (int) (progressRatio * videoDuration);
        videoView.seekTo(selectedTime);
    }

    @Override public void onSeekStart(VideoCoverSeekBar seekBar) {
        // Hides the still image shortly after the drag begins so the seeking VideoView shows
        // through it.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                centerImage.setVisibility(View.INVISIBLE);
            }
        }, 100);

    }

    @Override public void onSeekEnd(VideoCoverSeekBar seekBar) {
        // Loads the frame at the final selectedTime first, then makes the image visible again 100
        // ms later.
        ImageUtils.loadImage(this, Uri.fromFile(new File(videoPath)), centerImage, selectedTime * 1000);
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                centerImage.setVisibility(View.VISIBLE);
            }
        }, 100);
    }
}
