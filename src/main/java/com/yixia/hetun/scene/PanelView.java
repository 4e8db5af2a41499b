/*
 * Shows a horizontal video list with loading and message states, swaps between a default header
 * and a second header with slide-and-fade animations, and counts how often each list item is on
 * screen. Construction starts a one-second polling loop that walks the visible positions, carries
 * per-video records from one tick to the next in cachedVideos, and logs a record when its count
 * reaches 2. The loop does nothing until setVideoAdapter supplies an adapter, and it runs until
 * release clears the subscription and shuts down the executor.
 */
package com.yixia.hetun.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.log.LogRouter;
import com.yixia.base.util.DensityUtils;
import com.yixia.base.util.DeviceUtil;
import com.yixia.base.util.ThreadPools;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.PanelVideoListAdapter;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.report.VideoReportBean;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.decoration.SpaceItemDecoration;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class PanelView extends ConstraintLayout {

    private RecyclerView          recyclerView;
    private PanelVideoListAdapter adapter;
    private LinearLayoutManager   layoutManager;
    private View                  defaultHeaderView;
    private TextView              messageView;
    private View                  loadingView;
    /**
     * Single-thread executor handed to the polling subscription and shut down in release.
     */
    private ExecutorService       executor = ThreadPools.getInstance().newExecutor(1);
    private CompositeDisposable   disposables = new CompositeDisposable();
    private int                       screenWidth;
    /**
     * Width a list item must show to count as visible: 60% of the panel_video_list_weight
     * dimension, so 200 px gives 120.
     */
    private int                       itemWidth;
    /**
     * Records from the previous tick, keyed by video id; null until the first tick that gets past
     * the early return.
     */
    private Map<String, VideoReportBean> cachedVideos;
    private TagVideoPage               selectionCallback;

    public PanelView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public PanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_panel, this);

        defaultHeaderView = findViewById(R.id.default_header_view);
        messageView = (TextView) findViewById(R.id.panel_list_msg);
        loadingView = findViewById(R.id.progressBar_panel_loading);
        recyclerView = (RecyclerView) findViewById(R.id.panel_list_video_view);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(getContext(), 12), DensityUtils
                .dpToPx(getContext(), 12), DensityUtils.dpToPx(getContext(), 8)));
        // With no item animator, adapter changes redraw at once instead of animating.
        recyclerView.setItemAnimator(null);

        screenWidth = DeviceUtil.getDisplayMetrics(context).widthPixels;
        itemWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.panel_video_list_weight) * 0.60);

        // Polling begins as soon as the view is built, before any adapter is set.
        startPolling();
    }

    public View getDefaultHeaderView() {
        return defaultHeaderView;
    }

    public void updateListState(boolean showList, String msg) {
        // There are three states: showList shows only the list; no list with a message shows only
        // the message; no list with an empty or null message shows only the loading view.
        loadingView.setVisibility(showList || !TextUtils.isEmpty(msg) ? View.INVISIBLE : View.VISIBLE);
        recyclerView.setVisibility(showList ? View.VISIBLE : View.INVISIBLE);
        if (!showList && !TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        } else {
            messageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setVideoAdapter(PanelVideoListAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * With add, scrollToPosition moves only as far as needed to bring the item into view;
     * otherwise the item's start is aligned with the list's start.
     */
    public void scrollToVideo(int position, boolean add) {
        if (add) {
            recyclerView.scrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Slides panel_header_use in from 300 px to the right while fading it in, and slides the
     * default header 300 px left while fading it out, all over 300 ms, leaving the default header
     * invisible. Without animation, only the default header is hidden.
     */
    public void animateHeaderIn(boolean withAnim) {
        if (withAnim) {
            View headerView = findViewById(R.id.panel_header_use);

            ObjectAnimator animatorW = ObjectAnimator.ofFloat(headerView, "translationX", 300, 0);
            ObjectAnimator animatorA = ObjectAnimator.ofFloat(headerView, "alpha", 0, 1);
            ObjectAnimator animatorDW = ObjectAnimator.ofFloat(defaultHeaderView, "translationX", 0, -300);
            ObjectAnimator animatorDA = ObjectAnimator.ofFloat(defaultHeaderView, "alpha", 1, 0);

            AnimatorSet set = new AnimatorSet();
            set.play(animatorW).with(animatorA).with(animatorDW).with(animatorDA);
            set.setDuration(300);
            set.addListener(new HeaderHideListener(defaultHeaderView, headerView));
            set.start();
        } else {
            defaultHeaderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses animateHeaderIn and then removes panel_header_use from this panel, after the
     * animation or at once, so later lookups of that id here find nothing. The immediate path also
     * resets the default header's alpha and any offset left by an earlier slide.
     */
    public void animateHeaderOut(boolean withAnim) {
        View headerView = findViewById(R.id.panel_header_use);

        if (withAnim) {
            ObjectAnimator animatorW = ObjectAnimator.ofFloat(headerView, "translationX", 0, 300);
            ObjectAnimator animatorA = ObjectAnimator.ofFloat(headerView, "alpha", 1, 0);
            ObjectAnimator animatorDW = ObjectAnimator.ofFloat(defaultHeaderView, "translationX", -300, 0);
            ObjectAnimator animatorDA = ObjectAnimator.ofFloat(defaultHeaderView, "alpha", 0, 1);

            AnimatorSet set = new AnimatorSet();
            set.play(animatorW).with(animatorA).with(animatorDW).with(animatorDA);
            set.setDuration(300);
            set.addListener(new HeaderShowListener(defaultHeaderView, headerView));
            set.start();
        } else {
            defaultHeaderView.setVisibility(View.VISIBLE);
            defaultHeaderView.setAlpha(1f);
            defaultHeaderView.setTranslationX(0f);

            removeView(headerView);
        }
    }

    /** Stops the polling and its thread, when the screen that holds the panel is destroyed. */
    public void release() {
        disposables.clear();
        executor.shutdown();
    }

    /**
     * True once the default header has been hidden by either path of animateHeaderIn.
     */
    public boolean isHeaderHidden() {
        return defaultHeaderView.getVisibility() == INVISIBLE;
    }

    public void setSelectionCallback(TagVideoPage tagHolder) {
        this.selectionCallback = tagHolder;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the panel, so none pass to views behind it.
        return true;
    }

    private void startPolling() {
        // Ticks start at once and repeat every 1000 ms. An error is printed and, as with any
        // RxJava error, ends the stream, so polling stops.
        disposables.add(io.reactivex.Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                                     .subscribeOn(Schedulers.from(executor))
                                     .subscribe(new Consumer<Long>() {
                                         @Override
                                         public void accept(Long tick) throws InterruptedException {
                                             reportVisibleItems();
                                         }
                                     }, new Consumer<Throwable>() {
                                         @Override
                                         public void accept(Throwable throwable) {
                                             throwable.printStackTrace();
                                         }
                                     }));
    }

    /**
     * Builds a new record for each item shown enough, adds the count from that video's record on
     * the previous tick, and logs the record when the sum is 2. It then replaces cachedVideos with
     * the new map, so a video missing from one tick loses its count.
     */
    private synchronized void reportVisibleItems() throws InterruptedException {
        if (layoutManager == null || adapter == null) {
            return;
        }

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        // 如果获取不到，则重新等待计算
        if (firstPosition < 0) {
            // Blocks the polling thread for 2000 ms, twice the tick period.
            Thread.sleep(2000);
        }

        Map<String, VideoReportBean> map = new HashMap<>();
        while (firstPosition <= lastPosition) {
            View view = layoutManager.findViewByPosition(firstPosition);
            if (view != null) {
                Rect rect = new Rect();
                // An item is skipped when it is not on screen, when it touches the left edge
                // showing less than itemWidth, or when its left plus itemWidth passes the screen
                // width. With itemWidth 120 and a 1080 px screen, both left 0 right 100 and left
                // 1000 are skipped.
                if (!view.getGlobalVisibleRect(rect)
                        || (rect.left == 0 && rect.right < itemWidth) || rect.left + itemWidth > screenWidth) {
                    firstPosition++;
                    continue;
                }

                VideoBean bean = adapter.getVideoAt(firstPosition);
                if (bean != null) {
                    VideoReportBean data = new VideoReportBean(bean.getVideoId(), firstPosition, bean.getBigDataContext());

                    // Add tab type now.
                    if (selectionCallback != null) {
                        // The tab type is set only when a selection callback has been supplied.
                        data.setTabType(selectionCallback.getTagsId());
                    }

                    if (bean.getUserBean() != null) {
                        data.setAuthorId(bean.getUserBean().getMemberId());
                    }
                    if (cachedVideos != null) {
                        // 计算每个视频曝光量
                        VideoReportBean cachedData = cachedVideos.get(bean.getVideoId());
                        if (cachedData != null) {
                            data.addCount((cachedData).getCount());
                        }
                    }

                    if (data.getCount() == 2) { // 曝光第 2 次时上传日志
                        // Only the tick on which the count equals exactly 2 logs; later ticks with
                        // larger counts do not.
                        LogRouter.log(10, null, 10000013, data);
                    }
                    map.put(bean.getVideoId(), data);
                }
            }
            firstPosition++;
        }

        cachedVideos = map;
    }

    /**
     * Hides the default header when the in-animation ends.
     */
    private class HeaderHideListener extends AnimatorListenerAdapter {
        private View target;
        private View headerView;

        private HeaderHideListener(View target, View headerView) {
            this.target = target;
            this.headerView = headerView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            target.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the default header when the out-animation starts so it can fade in, and removes the
     * second header when the animation ends.
     */
    private class HeaderShowListener extends AnimatorListenerAdapter {
        private View target;
        private View headerView;

        private HeaderShowListener(View target, View headerView) {
            this.target = target;
            this.headerView = headerView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            target.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            removeView(headerView);
        }
    }
}
