/*
 * Shows statistics for a video passed as the "video" extra. shouldInit checks the extra. initExtra
 * then requests the calculated details by videoId and fills the count texts, the completion
 * percentage and the distribution chart. finish is overridden so every close plays the bottom exit
 * animation.
 */
package com.yixia.hetun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.hetun.R;
import com.yixia.hetun.api.video.VideoCalculateDetailRequest;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.VideoStats;
import com.yixia.base.activity.BasicActivity;
import com.yixia.hetun.library.e.NumberFormatter;
import com.yixia.hetun.scene.ViewsAnalysisView;

import java.util.Locale;

public class VideoAnalysisActivity extends BasicActivity {
    private VideoBean video;

    private TextView viewsText;
    private TextView praiseText;
    private TextView commentText;
    private TextView shareText;
    private TextView integrityText;

    private ViewsAnalysisView viewsAnalysisView;

    @Override protected int getLayoutId() {
        return R.layout.activity_video_analysis;
    }

    @Override protected void initData() {

    }

    @Override protected void initViews() {
        viewsText = findViewById(R.id.tv_views_num);
        praiseText = findViewById(R.id.tv_praise_num);
        commentText = findViewById(R.id.tv_comment_num);
        shareText = findViewById(R.id.tv_share_num);
        integrityText = findViewById(R.id.tv_viewing_integrity);
        viewsAnalysisView = (ViewsAnalysisView) findViewById(R.id.view_views_analysis);
    }

    /**
     * Returns false when there are no extras (after calling finish) or when the "video" extra is
     * missing (without calling finish).
     */
    @Override protected boolean shouldInit() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return false;
        }

        video = extras.getParcelable("video");
        return video != null;
    }

    @Override protected void initListeners() {

    }

    @Override protected void initExtra() {
        // Reads the video that shouldInit stored, so it needs that check to have returned true.
        VideoCalculateDetailRequest request = new VideoCalculateDetailRequest();
        request.addParam("videoId", video.getVideoId());
        request.setCallback(new ApiRequest.ApiCallback<VideoStats>() {
            @Override public void onSuccess(VideoStats data) {
                viewsText.setText(NumberFormatter.formatCount(data.getPlayTimes()));
                praiseText.setText(NumberFormatter.formatCount(data.getLikeTimes()));
                commentText.setText(NumberFormatter.formatCount(data.getCommentTimes()));
                shareText.setText(NumberFormatter.formatCount(data.getShareTimes()));
                // Prints the number, a space and a percent sign; for example, 85 becomes "85 %" in
                // a fixed locale.
                integrityText.setText(String.format(Locale.CHINA, "%d %%", data.getPlayAccomplish()));

                int[] playData = data.getPlayAccomplishDistribution();
                // The chart is set up only when the distribution exists and its first element is
                // positive, and that element is passed separately along with the whole array.
                if (playData != null && playData.length > 0 && playData[0] > 0) {
                    // init view analysis view
                    viewsAnalysisView.setData(playData[0], playData);
                    viewsAnalysisView.setVideoDuration(data.getVideoDuration());
                    viewsAnalysisView.invalidate();
                }
            }

            @Override public void onComplete() {

            }

            @Override public void onError(int code, String msg) {

            }
        });
        disposables.add(RequestManager.getInstance().submit(request));
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.btn_back || view.getId() == R.id.bt_cancel) {
            finish();
        }
    }

    @Override public void finish() {
        super.finish();
        // Runs right after super.finish so the transition applies to this close: no enter
        // animation, with anim_activity_exit_to_bottom as the exit.
        overridePendingTransition(0, R.anim.anim_activity_exit_to_bottom);
    }
}
