/*
 * Holds one shared panel showing a video's tags and description, laid over a caller-supplied
 * parent. setVideoBean starts a detail request whose non-null result is stored and reported
 * through onHasDescribe; showView then toggles the panel, inflating and filling it from the stored
 * detail or removing it, and dismissShow only closes it. The listener hears show and dismiss with
 * the video id. Content is filled once at inflation, so a response arriving while the panel is
 * open does not change it.
 */
package com.yixia.hetun.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.utils.UIUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.network.common.GetVideoDetailTask;

import io.reactivex.disposables.CompositeDisposable;

public class DescribePanelController {

    private VideoBean videoBean;
    private View panelView;
    /**
     * Mirrors whether the panel is attached; isShow reports it.
     */
    private boolean showing;
    /**
     * Holds the subscription of the detail request in flight; cleared before each new request.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private FlexboxLayout tagLayout;
    private TextView descriptionView;
    private ViewGroup parent;
    private Context context;
    private OnDescribePanelListener listener;

    private DescribePanelController() {

    }

    /**
     * getInstance checks and creates without synchronization; every caller shares this one object
     * and its single listener.
     */
    public static DescribePanelController mDescribePanelController;

    public static DescribePanelController getInstance() {
        if (mDescribePanelController == null) {
            mDescribePanelController = new DescribePanelController();
        }

        return mDescribePanelController;
    }

    public void setVideoBean(String id) {
        loadVideoDetail(id);
    }

    /**
     * Toggle. With no panel and a usable parent it inflates, adds and reports show. Otherwise it
     * removes any panel and reports dismiss. Both listener calls read videoBean's id, so they are
     * skipped until a detail response has arrived.
     */
    public void showView(ViewGroup parent, Context context) {
        this.context = context;
        this.parent = parent;
        if (panelView == null && parent != null && parent.getContext() != null) {
            panelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_describe_panel, parent, false);
            tagLayout = (FlexboxLayout) panelView.findViewById(R.id.flex_layout);
            descriptionView = (TextView) panelView.findViewById(R.id.tv_describe);
            // The cast requires parent to produce FrameLayout.LayoutParams when inflating with it;
            // the panel sits 92 dp below the parent's top.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panelView.getLayoutParams();
            layoutParams.topMargin = UIUtils.dip2px(parent.getContext(), 92);
            this.parent.addView(panelView, layoutParams);
            renderContent();
            if (listener != null && videoBean != null) {
                listener.onShowDescribe(videoBean.getId());
            }
            showing = true;
        } else {
            // Reached both to close an open panel and when parent is null or has no context; in
            // that second case only the fields are reset and dismiss is still reported.
            if (this.parent != null && panelView != null) {
                this.parent.removeView(panelView);
            }
            panelView = null;
            tagLayout = null;
            descriptionView = null;
            if (listener != null && videoBean != null) {
                listener.onDismissDescribe(videoBean.getId());
            }
            this.parent = null;
            this.context = null;
            showing = false;
        }
    }

    /**
     * Calls showView only while a panel is attached, so it always takes the removing branch and
     * never opens the panel.
     */
    public void dismissShow() {
        if (parent != null && panelView != null) {
            showView(parent, parent.getContext().getApplicationContext());
        }
    }

    public void setOnDescribePanelListener(OnDescribePanelListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * Each tag becomes its own TextView chip with 16 by 5 dp padding, 8 by 4 dp margins and 15 sp
     * white text; an empty or missing list hides the tag row. tagLayout is freshly inflated, so
     * chips never pile up across openings.
     */
    private void renderContent() {
        if (videoBean != null && videoBean.getTagList() != null && videoBean.getTagList().size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < videoBean.getTagList().size(); i++) {
                TextView view = new TextView(panelView.getContext());
                view.setBackgroundResource(R.drawable.shape_describe_item_bg);
                view.setPadding(UIUtils.dip2px(context, 16), UIUtils.dip2px(context, 5), UIUtils.dip2px(context, 16), UIUtils.dip2px(context, 5));
                view.setText(videoBean.getTagList().get(i));
                view.setTextColor(context.getResources().getColor(R.color.basic_white));
                view.setTextSize(15);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(UIUtils.dip2px(context, 8), UIUtils.dip2px(context, 4), UIUtils.dip2px(context, 8), UIUtils.dip2px(context, 4));
                tagLayout.addView(view, params);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        // An empty description leaves the layout's own text in place.
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getDescription())) {
            descriptionView.setText(videoBean.getDescription());
        }
    }

    private void loadVideoDetail(String id) {
        // Disposes the subscription of any earlier detail request before starting the one for id.
        disposables.clear();

        GetVideoDetailTask task = new GetVideoDetailTask();
        task.start(id);
        task.setListener(new BasicTask.ResponseListener<VideoBean>() {
            @Override
            public void onSuccess(VideoBean object) {
                handleVideo(object);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onComplete() {

            }

            public void handleVideo(VideoBean videoBean) {
                // A null body is ignored, keeping the last stored detail.
                if (videoBean == null) {
                    return;
                }

                DescribePanelController.this.videoBean = videoBean;

                if (listener != null) {
                    listener.onHasDescribe(DescribePanelController.this.videoBean);
                }
            }
        });
        disposables.add(RequestExecutor.getInstance().startRequest(task));
    }

    public interface OnDescribePanelListener {
        void onHasDescribe(VideoBean videoBean);

        void onShowDescribe(String contentId);

        void onDismissDescribe(String contentId);
    }
}
