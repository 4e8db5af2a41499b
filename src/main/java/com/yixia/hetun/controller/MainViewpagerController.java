/*
 * Drives a pager of video pages that swing in 3D: DataCenter pushes video lists into the adapter,
 * the page transformer decides from each page's offset which pages play and how loud, and page
 * selection reports the index back to DataCenter and loads that video's description detail. Taps
 * on a page lead to the bottom panel, the shared description panel, profile, follow, praise,
 * comment, more and report actions. autoPlayEnabled is cleared during programmatic jumps so offset
 * callbacks stop all pages until playCurrentItem starts the chosen one. The constructor registers
 * with EventBus and DataCenter, so recycle must be called to release them.
 */
package com.yixia.hetun.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yixia.base.bean.event.EventAppStatusBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.view.UIToast;
import com.yixia.comment.YXAction;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.lib.activity.CommentActivity;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.SortBean;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.dao.DataCenter;
import com.yixia.hetun.dialog.MoreDialog;
import com.yixia.hetun.dialog.ReportDialog;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.FollowEvent;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.media.MediaController;
import com.yixia.hetun.network.common.FollowTask;
import com.yixia.hetun.protocol.DataCenterListener;
import com.yixia.hetun.protocol.OnBottomPanelListener;
import com.yixia.hetun.utils.Router;
import com.yixia.hetun.view.TransformersViewGroup;
import com.yixia.hetun.view.ViewPagerItemView;
import com.yixia.hetun.view.viewpager.Switch3DPageTransformer;
import com.yixia.hetun.view.viewpager.ThreeDAdapter;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainViewpagerController {

    private ViewPager viewPager;
    private TransformersViewGroup transformersView;
    private ThreeDAdapter adapter;
    private OnMainControllerListener listener;
    private OnBottomPanelListener bottomPanelListener;
    /**
     * Set through isDecribeShow from the description panel's show and dismiss reports; onBackPress
     * reads it.
     */
    private boolean describeShown;
    private Switch3DPageTransformer pageTransformer;
    private DataCenter dataCenter = DataCenter.getDefault();
    /**
     * Index of the page treated as current; -1 after a refreshing data change so any following
     * selection counts as new.
     */
    private int currentPosition;
    private SortBean sortBean;
    private DataCenterCallback dataListener;
    /**
     * While false, every page's transformer callback stops playback and onPageSelected ignores
     * index changes.
     */
    private boolean autoPlayEnabled = true;
    private MoreDialog moreDialog;
    private ReportDialog reportDialog;

    public MainViewpagerController(ViewPager viewPager, TransformersViewGroup transformersView) {
        this.viewPager = viewPager;
        this.transformersView = transformersView;
        // initComponents must run first, since bindListeners uses the transformer and data
        // callback it creates.
        initComponents();
        bindListeners();
        EventBus.getDefault().register(this);
    }

    private void initComponents() {
        pageTransformer = new Switch3DPageTransformer();
        adapter = new ThreeDAdapter();

        // true draws pages in reverse order; a limit of 2 keeps two pages on each side of the
        // current one attached.
        viewPager.setPageTransformer(true, pageTransformer);
        viewPager.setOffscreenPageLimit(2);

        dataListener = new DataCenterCallback();

        // The description panel is a singleton, so this replaces any listener set earlier; recycle
        // clears it.
        DescribePanelController.getInstance().setOnDescribePanelListener(new DescribePanelCallback());
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new PageChangeListener());
        pageTransformer.setOnTransformListener(new Switch3DPageTransformer.OnTransformListener() {
            @Override
            public void onTransform(View view, float position) {
                // The cast assumes every page view is a ViewPagerItemView; the integer part of
                // position is passed as cur.
                updateItemState((ViewPagerItemView) view, position, (int) position);
            }
        });
        transformersView.setOnTransFormerListener(new TransformerCallback());
        dataCenter.subscribe(dataListener);
    }

    /**
     * cur is position truncated toward zero, so every page within one page width of the center
     * counts as current. During a swipe the pages at 0.4 and -0.6 both get cur 0 and both play, at
     * volumes 0.6 and 0.4, giving a crossfade; a page at 1.0 or beyond is stopped and rewound with
     * backStart.
     */
    private void updateItemState(ViewPagerItemView view, float position, int cur) {

        if (cur == 0 && autoPlayEnabled) {
            if (!transformersView.getIsShowBottomPanel()) {
                view.switchDetailView(0);
            } else {
                view.switchDetailView(1);
            }
            // The item listener marks a page as already started, so listener setup, startPlay and
            // closing the description panel happen once each time a page becomes current; the else
            // branch unsets it again.
            if (view.getOnViewPagerItemListener() == null) {
                view.getMediaController().setOnMediaControllerListener(new MediaCallback());
                view.setOnViewPagerItemListener(new ItemCallback());
                view.getMediaController().startPlay();
                DescribePanelController.getInstance().dismissShow();
            }
            view.getMediaController().setVolume(1 - Math.abs(position));
        } else {
            view.getMediaController().setOnMediaControllerListener(null);
            view.getMediaController().backStart();
            view.unSetOnViewPagerItemListener();
        }
    }

    /**
     * Stops and unhooks every cached page first, then starts the adapter's current page for the
     * current sort and resets its pivot and rotationY so no tilt from the transformer remains.
     * Re-enables autoPlayEnabled at the end; sortBean must already be set because its id is read.
     */
    private void playCurrentItem() {
        for (Map.Entry<Integer, ViewPagerItemView> entry : adapter.getmViewMap().entrySet()) {
            if (entry != null
                    && entry.getValue() != null
                    && entry.getValue().getMediaController() != null) {
                entry.getValue().getMediaController().setOnMediaControllerListener(null);
                entry.getValue().getMediaController().backStart();
                entry.getValue().unSetOnViewPagerItemListener();
            }
        }

        ViewPagerItemView itemView = adapter.getCurrentItem();
        itemView.getMediaController().setOnMediaControllerListener(new MediaCallback());
        itemView.setOnViewPagerItemListener(new ItemCallback());
        itemView.getMediaController().setSort((int)sortBean.getId());
        itemView.getMediaController().startPlay();
        itemView.setPivotX(itemView.getMeasuredWidth());
        itemView.setPivotY(itemView.getMeasuredHeight() * 0.2f);
        itemView.setRotationY(0);
        autoPlayEnabled = true;
    }

    private void showMoreDialog(VideoBean data) {
        // One dialog is created and reused; the listener bound here opens the report dialog and,
        // on delete, reloads the current sort with refresh true.
        if (moreDialog == null) {
            moreDialog = new MoreDialog(viewPager.getContext(), R.style.Dialog);
            moreDialog.setOnMoreDialogListener(new MoreDialog.OnMoreDialogListener() {
                @Override
                public void onReportClick(VideoBean data) {
                    showReportDialog(data);
                }

                @Override
                public void onDeleteClick(VideoBean videoBean) {
                    dataCenter.obtainVideoList(sortBean, true);
                }
            });
        }

        moreDialog.setVideoBean(data);

        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
    }

    private void showReportDialog(VideoBean data) {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(viewPager.getContext(), R.style.Dialog);
        }
        reportDialog.setVideoBean(data);
        if (!reportDialog.isShowing()) {
            reportDialog.show();
        }
    }

    private void followUser(long uid) {
        // Without a login only the login page opens; no follow request is sent.
        if (!CurrentData.isLogin()) {
            Router.pageLogin(viewPager.getContext());
            return;
        }

        FollowTask task = new FollowTask();
        task.start(uid);
        task.setListener(new BasicTask.ResponseListener<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> object) {
                handleFollowResult(object);
            }

            public void handleFollowResult(Map<Long, Integer> result) {
                // The follow status is looked up in the result map by the same uid and posted as a
                // FollowEvent on the default EventBus.
                FollowEvent event = new FollowEvent(uid, result.get(uid));
                UIToast.show(viewPager.getContext(), "关注成功");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int code, String msg) {
                UIToast.show(viewPager.getContext(), msg);
            }

            @Override
            public void onComplete() {

            }
        });
        RequestExecutor.getInstance().startRequest(task);
    }

    public void setOnMainControllerListener(OnMainControllerListener listener) {
        this.listener = listener;
    }

    public void setOnBottomPanelListener(OnBottomPanelListener bottomPanelListener) {
        this.bottomPanelListener = bottomPanelListener;
    }

    /**
     * Applied to the current page and its media controller, and the inverse goes to
     * setmIsMyIntercept, so the transformers view gets false while the panel is shown.
     */
    public void isDecribeShow(boolean isShow) {
        describeShown = isShow;
        ViewPagerItemView view = adapter.getCurrentItem();
        if (view != null) {
            view.setDescribeShow(isShow);
            view.getMediaController().setmIsNeedReStart(isShow);
        }
        transformersView.setmIsMyIntercept(!isShow);
    }

    /**
     * onPause and onRsume mirror each other: they hide or show the bottom view and set the restart
     * flag true or false on the current page's controller.
     */
    public void onPause() {
        if (transformersView != null) {
            transformersView.setBottomViewVisiable(false);
        }
        if (adapter != null
                && adapter.getCurrentItem() != null
                && adapter.getCurrentItem().getMediaController() != null) {
            adapter.getCurrentItem().getMediaController().setmIsNeedReStart(true);
        }
    }

    public void onRsume() {
        if (transformersView != null) {
            transformersView.setBottomViewVisiable(true);
        }
        if (adapter != null
                && adapter.getCurrentItem() != null
                && adapter.getCurrentItem().getMediaController() != null) {
            adapter.getCurrentItem().getMediaController().setmIsNeedReStart(false);
        }
    }

    /**
     * onStart and onStop start and pause only the current page; other pages are left as the
     * transformer set them.
     */
    public void onStart() {
        if (adapter.getCurrentItem() != null) {
            adapter.getCurrentItem().getMediaController().startPlay();
        }
    }

    public void onStop() {
        if (adapter.getCurrentItem() != null) {
            adapter.getCurrentItem().getMediaController().pausePlay();
        }
    }

    /**
     * Stops every cached page, drops the shared panel listener and the transformer listener,
     * unsubscribes from DataCenter and EventBus and clears the view map; transformersView is null
     * afterwards.
     */
    public void recycle() {
        for (Map.Entry<Integer, ViewPagerItemView> entry : adapter.getmViewMap().entrySet()) {
            entry.getValue().getMediaController().stopPlay();
        }
        DescribePanelController.getInstance().setOnDescribePanelListener(null);
        transformersView.setOnTransFormerListener(null);
        transformersView = null;
        listener = null;
        dataCenter.unsubscribe(dataListener);
        adapter.getmViewMap().clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true when a description panel is open, closing it and consuming back; otherwise
     * false so the caller handles back.
     */
    public boolean onBackPress() {
        if (describeShown) {
            DescribePanelController.getInstance().dismissShow();
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread; only the background status pauses the current page, and
     * returning to the foreground does not resume it here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChanged(EventAppStatusBean bean) {
        if (bean.getStatus() == EventAppStatusBean.Status.BACKGROUND) {
            if (adapter.getCurrentItem() != null) {
                adapter.getCurrentItem().getMediaController().pausePlay();
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * While autoPlayEnabled is false, selections from programmatic jumps leave currentPosition
         * and DataCenter untouched, because onSelectedChanged and notifyPushVideoChanged set them
         * themselves. Reaching the last page requests more videos for the sort with refresh false
         * whatever the flag.
         */
        @Override
        public void onPageSelected(int position) {
            if (position != currentPosition && autoPlayEnabled) {
                currentPosition = position;
                dataCenter.playVideos(sortBean, currentPosition);
                DescribePanelController.getInstance().setVideoBean(dataCenter.getVideos().get(currentPosition).getId());
            }
            if (position == adapter.getCount() - 1) {
                DataCenter.getDefault().obtainVideoList(sortBean, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class DescribePanelCallback implements DescribePanelController.OnDescribePanelListener {

        /**
         * Delivers fetched detail to the page cached at currentPosition, if that page is in the
         * view map.
         */
        @Override
        public void onHasDescribe(VideoBean videoBean) {
            if (adapter != null
                    && adapter.getmViewMap().get(currentPosition) != null) {
                adapter.getmViewMap().get(currentPosition).setDetailVideoBean(videoBean);
            }
        }

        /**
         * Show and dismiss change state only when the reported id matches the video at
         * currentPosition, so a panel belonging to another video leaves this page's flags as they
         * are.
         */
        @Override
        public void onShowDescribe(String contentId) {
            if (contentId.equals(dataCenter.getVideos().get(currentPosition).getId())) {
                isDecribeShow(true);
            }
        }

        @Override
        public void onDismissDescribe(String contentId) {
            if (contentId.equals(dataCenter.getVideos().get(currentPosition).getId())) {
                isDecribeShow(false);
            }
        }
    }

    class MediaCallback implements MediaController.OnMediaControllerListener {

        /**
         * Advances to the next page with animation when a video ends; the last page stays put, so
         * play does not wrap.
         */
        @Override
        public void onCompletion() {
            if (viewPager.getCurrentItem() + 1 < adapter.getCount()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }

        @Override
        public void onError(int what, int extra) {

        }

        @Override
        public void onInfo(int what, int extra) {

        }
    }

    class DataCenterCallback implements DataCenterListener {

        /**
         * Once a sort is set, updates for any other sort object are ignored; the check compares
         * references. On the first delivery the adapter is attached after setDatas so it already
         * has a count, currentPosition becomes 0 and the first video's detail is requested.
         * Example: a refresh sets currentPosition to -1, so a later selection of page 0 still
         * counts as a change.
         */
        @Override
        public void notifyVideoChanged(SortBean sort, boolean refreshDataSet) {
            if (sortBean != null && sort != sortBean) {
                return;
            }
            if (refreshDataSet) {
                currentPosition = -1;
            }
            adapter.setDatas(dataCenter.getVideos());
            if (viewPager.getAdapter() == null) {
                currentPosition = 0;
                viewPager.setAdapter(adapter);
                DescribePanelController.getInstance().setVideoBean(dataCenter.getVideos().get(currentPosition).getId());
            }
            sortBean = sort;
            adapter.selfNotifyDataSetChanged(refreshDataSet);
        }

        @Override
        public void notifyVideoInfoChanged(SortBean sortBean, int position) {

        }

        @Override
        public void notifySortChanged(SortBean sortBeanList) {

        }

        /**
         * Same sort and index do nothing. Otherwise autoPlayEnabled is cleared so the jumps below
         * neither start pages nor pass through onPageSelected's update, and playCurrentItem turns
         * it back on. A new sort reloads the adapter and jumps without animation; for the same
         * sort an in-range index jumps and an out-of-range one keeps the old page. Example: sort
         * unchanged, currentPosition 3, position 7 of 10 pages jumps to page 7; position 12
         * replays page 3.
         */
        @Override
        public void onSelectedChanged(SortBean sort, int position) {
            if (sortBean == sort && currentPosition == position) {
                return;
            } else {
                autoPlayEnabled = false;
            }
            if (sortBean != sort) {
                sortBean = sort;
                currentPosition = position;
                adapter.setDatas(dataCenter.getVideos());
                adapter.selfNotifyDataSetChanged(true);
                viewPager.setCurrentItem(position, false);
            }
            if (currentPosition != position && position < adapter.getCount()) {
                currentPosition = position;
                viewPager.setCurrentItem(position, false);
            }

            DescribePanelController.getInstance().setVideoBean(dataCenter.getVideos().get(currentPosition).getId());
            playCurrentItem();
        }

        /**
         * Switches to the pushed sort at page 0 and re-attaches the adapter, which makes the pager
         * recreate its pages; setCurrentItem(0) is issued before and after so the pager ends on
         * the first page, then that video's detail loads and it starts.
         */
        @Override
        public void notifyPushVideoChanged(SortBean sort) {
            autoPlayEnabled = false;
            currentPosition = 0;
            sortBean = sort;
            adapter.setDatas(dataCenter.getVideos());
            adapter.selfNotifyDataSetChanged(true);
            viewPager.setCurrentItem(0, false);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0, false);
            DescribePanelController.getInstance().setVideoBean(dataCenter.getVideos().get(currentPosition).getId());
            playCurrentItem();
        }

        @Override
        public void notifyRequestFail(SortBean sort, int errCode, String errMsg) {

        }
    }

    class TransformerCallback implements TransformersViewGroup.OnTransFormerListener {

        /**
         * Forwards the bottom panel's drag position to the current page's detail view and to the
         * outer listener.
         */
        @Override
        public void onBottomChanged(float position) {
            if (adapter.getCurrentItem() != null) {
                adapter.getCurrentItem().switchDetailView(position);
            }
            if (bottomPanelListener != null) {
                bottomPanelListener.onBottomPanelChange(position);
            }
        }

        /**
         * An open panel hides the current page's head and bottom views; a closed one shows them
         * again.
         */
        @Override
        public void onBottomIsOpen(boolean isOpen) {
            if (adapter.getCurrentItem() != null) {
                adapter.getCurrentItem().setHeadAndBottom(isOpen ? View.GONE : View.VISIBLE);
            }
            if (bottomPanelListener != null) {
                bottomPanelListener.onBottomPanelOpen(isOpen);
            }
        }
    }

    class ItemCallback implements ViewPagerItemView.OnViewPagerItemListener {

        @Override
        public boolean onCenterClick() {

            return transformersView.showBottomPanel(true);
        }

        @Override
        public void onShowBrowsePanel() {
            transformersView.showBottomPanel(false);
        }

        /**
         * The panel collapses only when an outer listener exists to take the tap.
         */
        @Override
        public void onUserHeadClick(UserBean uid) {
            if (listener != null) {
                listener.onUserHeadClick(uid);
                transformersView.showBottomPanel(false);
            }
        }

        /**
         * Toggles the shared panel with the current page as parent, so that page must yield
         * FrameLayout.LayoutParams; the application context is passed for resources.
         */
        @Override
        public void onDescribeClick() {
            DescribePanelController.getInstance().showView(adapter.getCurrentItem(), viewPager.getContext().getApplicationContext());
        }

        @Override
        public void onFollowClick(long uid) {
            followUser(uid);
        }

        /**
         * isPraise picks add or remove; the member id is sent as a String and no callback is
         * passed.
         */
        @Override
        public void onPraise(VideoBean videoBean, boolean isPraise) {
            if (isPraise) {
                YXAction.getInstance().addPraise(videoBean.getBigDataContext(),videoBean.getId(), String.valueOf(videoBean.getMemberId()), null);
            } else {
                YXAction.getInstance().removePraise(videoBean.getBigDataContext(),videoBean.getId(), String.valueOf(videoBean.getMemberId()), null);
            }
        }

        /**
         * A null video opens nothing; otherwise the content id, author id and data context go to
         * CommentActivity under the yxCommentCreateInfo extra, started from the pager's context.
         */
        @Override
        public void onCommentClick(VideoBean data) {
            if (data == null) {
                return;
            }

            Context mContext = viewPager.getContext();
            YXCommentInfoGenerateBean yxCommentInfoGenerateBean = new YXCommentInfoGenerateBean();
            yxCommentInfoGenerateBean.setContentId(data.getId());
            yxCommentInfoGenerateBean.setAuthorId(String.valueOf(data.getMemberId()));
            yxCommentInfoGenerateBean.setContext(data.getBigDataContext());

            Intent intent = new Intent(mContext, CommentActivity.class);
            intent.putExtra("yxCommentCreateInfo", yxCommentInfoGenerateBean);
            mContext.startActivity(intent);
        }

        @Override
        public void onMoreClick(VideoBean data) {
            showMoreDialog(data);
        }
    }

    /**
     * Lets the host react to taps on a page's user head.
     */
    public interface OnMainControllerListener {
        void onUserHeadClick(UserBean bean);
    }
}
