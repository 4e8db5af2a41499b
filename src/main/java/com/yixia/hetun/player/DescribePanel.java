/*
 * Shows a video's tags and description in an overlay laid over a parent view, through one shared
 * lazily created instance. load hides any open overlay, drops the cached video and requests fresh
 * details. When the request succeeds the result is stored and the listener is told. toggle does
 * nothing until a video is stored; after that it adds the overlay on one call and removes it on
 * the next, telling the listener either way. toggle, hide and fillTags share parent, context and
 * the inflated panel, and a null panel means the overlay is closed.
 */
package com.yixia.hetun.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.api.general.VideoInfoRequest;
import com.yixia.hetun.bean.VideoBean;

public class DescribePanel {
    private ViewGroup parent;
    private Context context;
    private View panel;
    private FlexboxLayout flexLayout;
    private TextView describeView;
    private DescribeListener listener;
    private boolean shown;
    /**
     * Details of the video whose id was last passed to load; null from the start of load until its
     * request succeeds, which blocks toggle.
     */
    private VideoBean video;
    /**
     * Holds the pending details request so the next fetch can dispose it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public interface DescribeListener {
        void onVideoLoaded(VideoBean videoBean);

        void onDescribeShow(String videoId);

        void onDescribeHide(String videoId);
    }

    public static DescribePanel instance;

    private DescribePanel() {
    }

    /**
     * Created on first call and then reused, so every caller shares one overlay, one cached video
     * and one listener.
     */
    public static DescribePanel getInstance() {
        if (instance == null) instance = new DescribePanel();
        return instance;
    }

    /**
     * hide runs before the video is cleared because toggle's removal branch reads video for the
     * listener's id.
     */
    public void load(String videoId) {
        hide();
        video = null;
        fetchVideo(videoId);
    }

    /**
     * context and parent are stored even when video is null, so a later hide still finds the
     * parent.
     */
    public void toggle(ViewGroup parent, Context context, int topMargin) {
        this.context = context;
        this.parent = parent;

        if (video == null) return;
        // A null panel means closed, so this branch opens the overlay and the else branch closes
        // it.
        if (panel == null && parent != null && parent.getContext() != null) {
            // The listener hears about the opening before the view is inflated and added.
            if (listener != null)
                listener.onDescribeShow(video.getVideoId());
            panel = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_describe_panel,
                    parent, false);
            // Any touch on the overlay closes it; returning false leaves the event unconsumed, so
            // views below still get it.
            panel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hide();
                    return false;
                }
            });
            flexLayout = panel.findViewById(R.id.flex_layout);
            describeView = panel.findViewById(R.id.tv_describe);
            // The layout is inflated against parent, so the cast holds only when parent builds
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
            params.topMargin = topMargin;
            this.parent.addView(panel, params);
            fillTags();
            shown = true;
        } else {
            // Removal resets every view field, so the next toggle inflates a new overlay and fills
            // its tags again.
            if (listener != null)
                listener.onDescribeHide(video.getVideoId());
            if (this.parent != null && panel != null) this.parent.removeView(panel);
            panel = null;
            flexLayout = null;
            describeView = null;
            shown = false;
        }
    }

    /**
     * Acts only while an overlay is attached, so toggle always takes its removal branch here; the
     * zero margin is never used.
     */
    public void hide() {
        if (parent != null && panel != null) {
            toggle(parent, parent.getContext().getApplicationContext(), 0);
        }
    }

    public void setListener(DescribeListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after panel, flexLayout and describeView are set, which is why toggle calls it
     * right after adding the panel.
     */
    private void fillTags() {
        if (video != null && video.getTagList() != null && video.getTagList().size() > 0) {
            flexLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < video.getTagList().size(); i++) {
                // Each tag becomes a chip with 12 dp side and 5 dp vertical padding, 6 dp and 4 dp
                // margins, and 13-unit text. The flex layout wraps the chips onto new lines as
                // needed.
                TextView itemTextView = new TextView(panel.getContext());
                itemTextView.setBackgroundResource(R.drawable.shape_describe_item_bg);
                itemTextView.setPadding(DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 5),
                        DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 5));
                itemTextView.setText(video.getTagList().get(i));
                itemTextView.setTextColor(context.getResources().getColor(R.color.basic_white));
                itemTextView.setTextSize(13);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dpToPx(context, 6), DensityUtils.dpToPx(context, 4),
                        DensityUtils.dpToPx(context, 6), DensityUtils.dpToPx(context, 4));
                flexLayout.addView(itemTextView, params);
            }
        } else {
            // Hides the whole tag area when the list is null or empty.
            flexLayout.setVisibility(View.GONE);
        }
        // An empty or null description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(video.getDescription())) {
            describeView.setText(video.getDescription());
        }
    }

    private void fetchVideo(String videoId) {
        // Clearing the composite disposes the previous request, so only the latest load can be
        // tracked here.
        disposables.clear();

        VideoInfoRequest request = new VideoInfoRequest();
        request.setVideoId(videoId);

        request.setCallback(new ApiRequest.ApiCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean videoBean) {
                // A null result is ignored, so video stays null and toggle keeps doing nothing.
                if (videoBean == null) return;
                video = videoBean;
                if (listener != null)
                    listener.onVideoLoaded(video);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onComplete() {

            }
        });
        disposables.add(RequestManager.getInstance().submit(request));
    }
}
