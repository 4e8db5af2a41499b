/*
 * Drives a 3D-transformed ViewPager of video pages fed by the shared VideoManager. The page
 * transformer's callbacks start the centred page with fresh listeners and pause and detach every
 * other page. Page selection, auto-advance on completion, near-end loading and a five-second error
 * check keep playback moving. Playlist callbacks swap the adapter's list and jump pages with
 * pageListening turned off; resetPages then restarts the current page and turns it back on.
 * DescribePanel, the share and report dialogs, follow and praise requests and lifecycle hooks hang
 * off the same state; onDestroy must run to drop the EventBus registration and the listeners.
 */
package com.yixia.hetun.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.yixia.base.bean.event.EventAppStatusBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.view.ToastUtils;
import com.yixia.comment.CommentService;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.CommentActivity;
import com.yixia.hetun.api.general.FollowFriendsRequest;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ListCallback;
import com.yixia.hetun.callback.PlayerSettingsListener;
import com.yixia.hetun.callback.VideoItemListener;
import com.yixia.hetun.channel.VideoManager;
import com.yixia.hetun.dialog.BottomShareDialog;
import com.yixia.hetun.dialog.ReportDialog;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.player2.VideoPlayer.CompletionListener;
import com.yixia.hetun.panel.PanelListener;
import com.yixia.hetun.utils.KeyboardUtils;
import com.yixia.hetun.utils.Router;
import com.yixia.hetun.utils.SoftKeyboardWatcher;
import com.yixia.hetun.view.TransformersViewGroup;
import com.yixia.hetun.view.ViewPagerItemView;
import com.yixia.hetun.view.viewpager.Switch3DPageTransformer;
import com.yixia.hetun.view.viewpager.ThreeDAdapter;
import com.yixia.hetun.view.viewpager.ViewPager3D;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放页面
 */
public class VideoPagerController {

    private ThreeDAdapter adapter;
    private TransformersViewGroup transformersView;
    private ViewPager3D viewPager;
    private Switch3DPageTransformer pageTransformer;
    private PlaylistListener playlistListener;

    /**
     * Shared manager owning the video lists; this controller listens to it and tells it which
     * video is selected.
     */
    private VideoManager playlistManager;
    /**
     * Tag page currently shown; once set, PlaylistListener ignores callbacks for other pages.
     */
    private TagVideoPage playlist;

    /**
     * While false, page selection does not update currentIndex and every transformed page is
     * paused. Playlist jumps set it false, and only resetPages sets it true again.
     */
    private boolean pageListening = true;
    /**
     * -1 after a clicked toggle, which onShareResult checks before indexing.
     */
    private int currentIndex;
    /**
     * Stops repeated near-end loads; cleared when a list arrives or a load fails.
     */
    private boolean loadingMore = false;
    /**
     * Wall-clock time of the last onPause; 0 means none since start or destroy.
     */
    private long pauseTime;
    private UserListener userListener;
    private PlayerSettingsListener viewListener;

    private boolean describeShow;

    /**
     * init must run before bindListeners, because bindListeners attaches to the transformer that
     * init creates.
     */
    public VideoPagerController(ViewPager3D viewPager, TransformersViewGroup transformersLayout) {
        playlistManager = VideoManager.getInstance();
        this.viewPager = viewPager;
        this.transformersView = transformersLayout;
        init();
        bindListeners();
        EventBus.getDefault().register(this);
    }

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private BottomShareDialog detailDialog;
    private void init() {
        pageTransformer = new Switch3DPageTransformer();
        adapter = new ThreeDAdapter();
        viewPager.setPageTransformer(true, pageTransformer);
        // Keeps two pages on each side only when the H.264 decoder allows more than 10 instances,
        // otherwise one.
        viewPager.setOffscreenPageLimit(canDecodeHighRes() ? 2 : 1);
        playlistListener = new PlaylistListener();
        // With a list already loaded the pager starts at index 0 at once; otherwise onItemToggled
        // attaches the adapter when data arrives.
        if (playlistManager.getCurrentVideos() != null) {
            currentIndex = 0;

            playlist = playlistManager.getCurrentTag();
            viewPager.setAdapter(adapter);
            adapter.setVideos(playlistManager.getCurrentVideos());

            adapter.notifyDataSetChanged();
            playlistManager.selectVideo(playlist, currentIndex);
            DescribePanel.getInstance().load(playlistManager.getCurrentVideos().get(currentIndex).getVideoId());

            startProgressTimer();
        }
    }

    private ReportDialog infoDialog;
    /**
     * The dialog is built once and reused; a delete from it reloads the current playlist with the
     * flag set to true.
     */
    private void showDetailDialog(VideoBean videoBean) {
        if (detailDialog == null) {
            detailDialog = new BottomShareDialog(viewPager.getContext(), R.style.Dialog);
            detailDialog.setListener(new BottomShareDialog.VideoActionListener() {
                @Override
                public void onReport(VideoBean videoBean) {
                    showInfoDialog(videoBean);
                }

                @Override
                public void onDelete(VideoBean videoBean) {
                    playlistManager.loadVideos(playlist, true);
                }
            });
        }
        detailDialog.setVideo(videoBean);
        if (!detailDialog.isShowing()) detailDialog.show();
    }

    private void showInfoDialog(VideoBean videoBean) {
        if (infoDialog == null) {
            infoDialog = new ReportDialog(viewPager.getContext(), R.style.Dialog);
        }
        infoDialog.setVideoBean(videoBean);
        if (!infoDialog.isShowing()) infoDialog.show();
    }

    /**
     * Pull progress from the panel drives both the current page's slide state and the volume
     * listener.
     */
    private PanelListener panelListener = new PanelListener() {
        @Override
        public void onStateChanged(boolean isMuteModeOn, boolean isSafePlay) {
            if (viewListener != null) viewListener.onMuteChanged(isMuteModeOn);
        }

        @Override
        public void onPullProgress(float progress) {
            if (adapter.getCurrentView() != null) {
                adapter.getCurrentView().setSlideProgress(progress);
            }
            if (viewListener != null) {
                viewListener.onVolumeChanged(progress);
            }
        }
    };

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new PageChangeListener());
        pageTransformer.setTransformListener(new Switch3DPageTransformer.TransformListener() {
            @Override
            public void onTransform(View page, float position) {
                // Casting truncates toward zero, so any position strictly between -1 and 1 counts
                // as the centred page.
                onPageTransform((ViewPagerItemView) page, position, (int) position);
            }
        });
        transformersView.addListener(panelListener);
        playlistManager.addListener(playlistListener);
    }

    /**
     * Called for every page on every transform step, so setup is guarded to run once per centring.
     */
    private void onPageTransform(ViewPagerItemView page, float position, int relativePosition) {
        // Slide progress mirrors the panel: 0 when closed, 1 when open.
        if (relativePosition == 0 && pageListening) {
            if (!transformersView.isOpen()) {
                page.setSlideProgress(0f);
            } else {
                page.setSlideProgress(1f);
            }
            page.resetPlayState();
            // A null item listener marks a page that has not been started since it was last
            // cleared, so play, progress reporting and hiding the describe panel happen once per
            // centring.
            if (page.getOnViewPagerItemListener() == null) {
                page.getMediaController().setCompletionListener(new AutoNextListener());
                page.setOnViewPagerItemListener(new PlayerEventListener());
                page.getMediaController().notifyProgress((int) playlist.getTagsId());
                page.getMediaController().play();
                DescribePanel.getInstance().hide();
            }
            // The volume (setPlaybackSpeed sets the player volume) follows how centred the page is. At position 0.3 it is 0.7, and at 0 it
            // is 1.
            float scale = 1 - Math.abs(position);
            // With position -0.3 the scale is 1 - 0.3 = 0.7.
            page.getMediaController().setPlaybackSpeed(scale);
        } else {
            // Off-centre pages, and every page while pageListening is false, lose their completion
            // and item listeners, so the next centring runs the setup again.
            page.getMediaController().setCompletionListener(null);
            page.getMediaController().pauseAndReport();
            page.clearListener();
        }
    }

    private void resetPages() {
        // stop every page, then restart the current one
        for (Map.Entry<Integer, ViewPagerItemView> item : adapter.getViews().entrySet()) {
            // Views missing a page or a media controller are skipped.
            if (item == null || item.getValue() == null
                    || item.getValue().getMediaController() == null) {
                continue;
            }
            item.getValue().getMediaController().setCompletionListener(null);
            item.getValue().getMediaController().pauseAndReport();
            item.getValue().clearListener();
        }
        // The current view is assumed present here.
        ViewPagerItemView page = adapter.getCurrentView();
        if (!transformersView.isOpen()) {
            page.setSlideProgress(0f);
        } else {
            page.setSlideProgress(1f);
        }

        page.getMediaController().setCompletionListener(new AutoNextListener());
        page.setOnViewPagerItemListener(new PlayerEventListener());
        page.getMediaController().notifyProgress((int) playlist.getTagsId());
        page.getMediaController().play();
        // Resets any rotation the transformer left behind, pivoting on the right edge at 20% of
        // the height; a page 1000 px high pivots at y = 200.
        page.setPivotX(page.getMeasuredWidth());
        page.setPivotY(page.getMeasuredHeight() * 0.2f);
        page.setRotationY(0f);
        // Re-enables page handling only after the current page has been restarted.
        pageListening = true;
    }


    /**
     * Logged-out users are sent to login and no request is made.
     */
    private void follow(long memberId) {
        if (!MemberSession.isLoggedIn()) {
            Router.pageLogin(viewPager.getContext());
            return;
        }
        FollowFriendsRequest request = new FollowFriendsRequest();
        request.setFriendIds(memberId);
        request.setCallback(new ApiRequest.ApiCallback<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> newStats) {
                // The new relationship status is read from the result map under the followed id
                // and broadcast on the EventBus.
                RelationshipChangedEvent event = new RelationshipChangedEvent(memberId,
                        newStats.get(memberId));
                ToastUtils.showToast(viewPager.getContext(), "关注成功");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(viewPager.getContext(), message);
            }

            @Override
            public void onComplete() {

            }
        });
        RequestManager.getInstance().submit(request);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Selections that repeat the current index, or arrive while pageListening is false,
            // skip the select and describe steps.
            if (position != currentIndex && pageListening) {
                currentIndex = position;
                playlistManager.selectVideo(playlist, currentIndex);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // currentIndex is read when the task runs, one second later, so after
                        // quick swipes each delayed load fetches the newest page.
                        DescribePanel.getInstance().load(playlistManager.getCurrentVideos().get(currentIndex).getVideoId());
                    }
                }, 1000);
            }
            // Loads more when fewer than five pages remain past the selected one: with 20 pages,
            // selecting 16 gives 20 - 16 = 4 and triggers a load.
            if (adapter.getCount() - position < 5 && !loadingMore) {
                loadingMore = true;
                VideoManager.getInstance().loadVideos(playlist, false);
            }
            // Every selection restarts the five-second error check.
            startProgressTimer();

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    }

    /**
     * Counts the synthetic move steps; back to 0 once 200 have been sent.
     */
    private int touchCount = 0;

    /**
     * 循环模拟拖拽
     */
    public void simulateDrag() {
        if (viewPager == null) return;

        // Sends a down event at the pager's x, then moves it left one pixel per step, then an up
        // event after 1000 ms.
        final long time = SystemClock.uptimeMillis();
        final MotionEvent downEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                viewPager.getX(), 0, 0);
        viewPager.onTouchEvent(downEvent);
        final List<MotionEvent> events = new ArrayList<>();
        // Starts after 50 ms and ticks every 1 ms; each move is posted to the pager's thread, and
        // the timer disposes itself after 200 moves.
        touchTimer = io.reactivex.Observable.interval(50L, 1L, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                final MotionEvent moveEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                        viewPager.getX() - touchCount, 0, 0);
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.onTouchEvent(moveEvent);
                    }
                });
                events.add(moveEvent);
                touchCount++;
                if (touchCount >= 200) {
                    touchTimer.dispose();
                    touchCount = 0;
                }
            }
        });
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                MotionEvent upEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                        0, 0, 0);
                viewPager.onTouchEvent(upEvent);
                upEvent.recycle();
            }
        }, 1000);

        downEvent.recycle();
        for (int i = 0; i < events.size(); i++) {
            events.get(i).recycle();
        }
    }

    private io.reactivex.disposables.Disposable touchTimer;

    /**
     * A decoder query failure is printed and treated as no high-resolution support.
     */
    private boolean canDecodeHighRes() {
        try {
            MediaCodecInfo decoderInfo = MediaCodecUtil.getDecoderInfo("video/avc",
                    false);
            if (decoderInfo != null) {
                return decoderInfo.getMaxSupportedInstances() > 10;
            }
        } catch (MediaCodecUtil.DecoderQueryException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clearing first leaves only one pending check. When the timer fires on the main thread, a
     * current page in error makes the manager select the next index.
     */
    private void startProgressTimer() {
        disposables.clear();
        disposables.add(io.reactivex.Observable.timer(5L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(final Long aLong) {
                        synchronized (VideoBean.class) {
                            if (adapter.getCurrentView().getMediaController().isError()) {
                                playlistManager.selectVideo(playlist, currentIndex + 1);
                            }
                        }
                    }
                }));
    }

    /**
     * Advances with a smooth scroll on completion; the last page stays put.
     */
    class AutoNextListener implements CompletionListener {

        @Override
        public void onCompletion() {
            if (viewPager.getCurrentItem() + 1 < adapter.getCount())
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1), true);
        }
    }

    /**
     * Installed by restoreSwitchFunction. Show and hide events for a video other than the current
     * one are ignored, so a panel of an older page cannot change the current page's state.
     */
    class DescribeHandler implements DescribePanel.DescribeListener {

        @Override
        public void onVideoLoaded(VideoBean videoBean) {
            if (adapter == null) return;
            // Prefers the adapter's view stored under currentIndex and falls back to the current
            // view.
            if (adapter.getViews().get(currentIndex) != null) {
                adapter.getViews().get(currentIndex).setDetailVideoBean(videoBean);
            } else {
                adapter.getCurrentView().setDetailVideoBean(videoBean);
            }
        }

        @Override
        public void onDescribeShow(String videoId) {
            if (videoId.equals(playlistManager.getCurrentVideos().get(currentIndex).getVideoId()))
                setDescribeShow(true);
        }

        @Override
        public void onDescribeHide(String videoId) {
            if (videoId.equals(playlistManager.getCurrentVideos().get(currentIndex).getVideoId()))
                setDescribeShow(false);
        }
    }

    class PlayerEventListener implements ListCallback {

        @Override
        public boolean isEditing() {
            // Returns true when the tap was used up closing the soft keyboard or the open panel,
            // and false when neither was open.
            if (SoftKeyboardWatcher.isKeyboardVisible()) {
                KeyboardUtils.hideSoftInput((Activity) viewPager.getContext());
                return true;
            }
            if (!transformersView.isOpen()) return false;
            transformersView.hide();
            return true;
        }

        @Override
        public boolean isLoading() {
            return transformersView.isOpen();
        }

        @Override
        public void onRefreshFinished() {
            transformersView.show();
        }

        @Override
        public void onUserClick(UserBean userBean) {
            if (userListener != null) {
                userListener.onUserSelected(userBean);
                transformersView.show();
            }
        }

        @Override
        public void onPageChanged(int surplusDigits) {
            // The value it gets is passed on as the overlay's top margin, and the current page is
            // its parent.
            DescribePanel.getInstance().toggle(adapter.getCurrentView(),
                    viewPager.getContext().getApplicationContext(), surplusDigits);
        }

        @Override
        public void onMemberChanged(long memberId) {
            follow(memberId);
        }

        @Override
        public void onVideoPraiseChanged(VideoBean videoBean, boolean isPraised) {
            // Logged-out users are sent to login without a praise call.
            if (!MemberSession.isLoggedIn()) {
                Router.pageLogin(viewPager.getContext());
                return;
            }
            if (isPraised) {
                CommentService.getInstance().praise(videoBean.getBigDataContext(),
                    videoBean.getVideoId(), String.valueOf(videoBean.getMemberId()), null);
            } else {
                CommentService.getInstance().cancelPraise(videoBean.getBigDataContext(),
                    videoBean.getVideoId(), String.valueOf(videoBean.getMemberId()), null);
            }
        }

        @Override
        public void onVideoClick(VideoBean videoBean) {
            if (videoBean == null) return;
            Context context = viewPager.getContext();
            // Opens the comment screen for this video, passing the content id, author id and
            // context under the key "yxCommentCreateInfo".
            YXCommentInfoGenerateBean createBean =
                new YXCommentInfoGenerateBean();
            createBean.setContentId(videoBean.getVideoId());
            createBean.setAuthorId(String.valueOf(videoBean.getMemberId()));
            createBean.setContext(videoBean.getBigDataContext());
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("yxCommentCreateInfo", createBean);
            context.startActivity(intent);
        }

        @Override
        public void onVideoDelete(VideoBean videoBean) {
            showDetailDialog(videoBean);
        }

        @Override
        public void onShareResult(String videoId, long isShared, long progress) {
            // Acts only for the current video, with a valid index, on the tag page whose id is 1.
            if (currentIndex == -1 ||
                    !playlistManager.getCurrentVideos().get(currentIndex).getVideoId().equals(videoId) ||
                    playlist.getTagsId() != 1) {
                return;
            } else {
                // Each video is flagged at most once. It also needs isShared at least half of
                // progress, or isShared / 1000 above 60 under integer division: 30000 of 50000
                // gives 60% and passes, 61000 of 500000 gives 61 and passes.
                if (playlistManager.getCurrentVideos().get(currentIndex).getFlagged()) {
                    return;
                } else if (!(((float) isShared / progress) * 100 >= 50 ||
                            isShared / 1000 > 60)) {
                    return;
                }
                playlistManager.getCurrentVideos().get(currentIndex).setFlagged(true);
                // Flags the video before the request, so repeated reports for it stop at the check
                // above.
                playlistManager.loadVideoAfter(playlist, currentIndex, isShared, isShared, progress);
            }
        }
    }

    class PlaylistListener implements VideoItemListener {

        @Override
        public void onItemToggled(TagVideoPage tagPage, boolean clicked) {
            // Before any playlist is set every page is accepted; after that only the current one.
            if (playlist != null && tagPage != playlist) return;
            adapter.setVideos(playlistManager.getCurrentVideos());
            // First data: attach the adapter and load the describe details for index 0.
            if (viewPager.getAdapter() == null) {
                currentIndex = 0;
                viewPager.setAdapter(adapter);
                DescribePanel.getInstance()
                        .load(playlistManager.getCurrentVideos().get(currentIndex).getVideoId());
            } else {
                // A clicked toggle on an attached adapter marks the index unknown and pauses page
                // handling until resetPages runs.
                if (clicked) {
                    currentIndex = -1;
                    pageListening = false;
                }
            }
            playlist = tagPage;
            adapter.setRefresh(clicked);
            loadingMore = false;
        }

        /**
         * Rebuilds the pager around the given page, starting at index 0, and restarts playback
         * through resetPages.
         */
        @Override
        public void onItemRemoved(TagVideoPage tagPage) {
            pageListening = false;
            currentIndex = 0;
            playlist = tagPage;
            adapter.setVideos(playlistManager.getCurrentVideos());
            adapter.setRefresh(true);
            // Setting item 0 both before and after the adapter swap keeps the pager on the first
            // page of the new list.
            viewPager.setCurrentItem(0, false);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0, false);
            DescribePanel.getInstance().load(playlistManager.getCurrentVideos().get(currentIndex).getVideoId());
            resetPages();
        }

        @Override
        public void onItemActionFailed(TagVideoPage tagPage, int errorType, String message) {
            loadingMore = false;
        }

        @Override
        public void onItemVideoChanged(TagVideoPage tagPage, VideoBean videoBean, int changeType) {
            if (playlist == null || playlist != tagPage) return;
            // Only the current item is redrawn from the page's list.
            adapter.setVideos(tagPage.getVideos());
            adapter.refreshItem(currentIndex);
        }

        @Override
        public void onItemPositionChanged(TagVideoPage tagPage, int position) {

        }

        @Override
        public void onItemMoved(TagVideoPage tagPage, int position) {
            // A move to the page and index already shown is ignored.
            if (playlist == tagPage && currentIndex == position) return;
            pageListening = false;
            if (playlist != tagPage) {
                playlist = tagPage;
                currentIndex = position;
                adapter.setVideos(playlistManager.getCurrentVideos());
                adapter.setRefresh(true);
                viewPager.setCurrentItem(position, false);
            }
            // Jumps only to a position the adapter can show.
            if (currentIndex != position && position < adapter.getCount()) {
                currentIndex = position;
                viewPager.setCurrentItem(position, false);
            }
            DescribePanel.getInstance().load(playlistManager.getCurrentVideos().get(currentIndex).getVideoId());
            resetPages();
        }

        @Override
        public void onItemClick(TagVideoPage tagPage) {

        }
    }

    public void setTransformersEnabled(boolean enabled) {
        transformersView.setOpen(enabled);
    }

    public void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * The current page is set to repeat while the description is shown.
     */
    public void setDescribeShow(boolean describeShow) {
        this.describeShow = describeShow;
        ViewPagerItemView viewPagerItemView = adapter.getCurrentView();
        if (viewPagerItemView != null) {
            viewPagerItemView.setDescribeShow(describeShow);
            viewPagerItemView.getMediaController().setRepeat(describeShow);
        }
    }

    public void hideSwitchFunction() {
        if (adapter != null && adapter.getCurrentView() != null
                && adapter.getCurrentView().getMediaController() != null) {
            // Repeat is turned on and the switch controls hidden; restoreSwitchFunction undoes
            // both.
            adapter.getCurrentView().getMediaController().setRepeat(true);
            adapter.getCurrentView().setSwitchFunctionView(false);
        }
    }

    public void restoreSwitchFunction() {
        if (adapter != null && adapter.getCurrentView() != null
                && adapter.getCurrentView().getMediaController() != null) {
            adapter.getCurrentView().getMediaController().setRepeat(false);
            adapter.getCurrentView().setSwitchFunctionView(true);
        }
        // Reloads the describe details for the current index and reinstalls the handler, which
        // onDestroy removes.
        if(VideoManager.getInstance().getCurrentVideos() != null) {
            DescribePanel.getInstance().load(VideoManager.getInstance().getCurrentVideos()
                    .get(currentIndex).getVideoId());
        }
        DescribePanel.getInstance().setListener(new DescribeHandler());
    }

    public void onPause() {
        // The current page is paused first, then every stored page.
        if (adapter.getCurrentView() != null) adapter.getCurrentView().getMediaController().pause();
        for (Map.Entry<Integer, ViewPagerItemView> item : adapter.getViews().entrySet()) {
            item.getValue().getMediaController().pause();
        }
        pauseTime = System.currentTimeMillis();
    }

    public void onResume() {
        // Only the current page resumes; off-screen pages stay paused.
        if (adapter.getCurrentView() != null) adapter.getCurrentView().getMediaController().play();
        // get the pause time diff, if at least 5 min, reload video list
        if (pauseTime > 0 && (System.currentTimeMillis() - pauseTime) / 1000 / 60 >= 5) {
            // Integer division floors: a gap of 299999 ms gives 4 and skips the reload, 300000 ms
            // gives 5 and reloads.
            VideoManager.getInstance().loadVideos(playlist, false);
        }
    }

    /**
     * Releases every player, detaches this controller from the panel, transformers view, manager
     * and EventBus, and cancels the error timer. The transformers listener is removed before the
     * field is nulled.
     */
    public void onDestroy() {
        for (Map.Entry<Integer, ViewPagerItemView> item : adapter.getViews().entrySet()) {
            item.getValue().getMediaController().release();
        }
        DescribePanel.getInstance().setListener(null);
        transformersView.removeListener(panelListener);
        transformersView = null;
        userListener = null;
        playlistManager.removeListener(playlistListener);
        adapter.getViews().clear();
        disposables.clear();
        pauseTime = 0L;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChanged(EventAppStatusBean eventAppStatusBean) {
        // Only the current page is paused when the app goes to the background; onResume resumes
        // it.
        if (eventAppStatusBean.getStatus() == EventAppStatusBean.Status.BACKGROUND) {
            if (adapter.getCurrentView() != null) adapter.getCurrentView().getMediaController().pause();
        }
    }

    public interface UserListener {
        void onUserSelected(UserBean user);
    }

}
