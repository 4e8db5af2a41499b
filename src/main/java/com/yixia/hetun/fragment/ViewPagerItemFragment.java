/*
 * Plays one full-screen video inside a pager page and handles the actions on it. It reads a
 * VideoBean from the host activity's intent extra "videobean" and binds it to a
 * SinglePagerItemView, which starts looping playback. The view's RetryableListener sends actions
 * to other places: profiles, praise, comments, follow, the share and report dialogs, and back
 * navigation. The DescribePanel singleton loads details for the video id, and VideoStateListener
 * reports them back. Show and hide events switch repeat only for this fragment's video. Playback
 * follows the lifecycle: it resumes in onResume, pauses in onStop, and is released in onDestroy.
 */
package com.yixia.hetun.fragment;

import android.content.Intent;
import android.support.v4.view.ViewCompat;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.view.ToastUtils;
import com.yixia.comment.CommentService;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.fragment.BaseFragment;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.CommentActivity;
import com.yixia.hetun.activity.UserInfoActivity;
import com.yixia.hetun.api.general.FollowFriendsRequest;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ListCallback;
import com.yixia.hetun.callback.RetryableListener;
import com.yixia.hetun.dialog.BottomShareDialog;
import com.yixia.hetun.dialog.ReportDialog;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.player.DescribePanel;
import com.yixia.hetun.player2.VideoPlayer;
import com.yixia.hetun.utils.KeyboardUtils;
import com.yixia.hetun.utils.Router;
import com.yixia.hetun.utils.SoftKeyboardWatcher;
import com.yixia.hetun.view.SinglePagerItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Viewpager 中每个fragmnet内加载的布局
 *
 */
public class ViewPagerItemFragment extends BaseFragment {

    /**
     * May be null when the intent lacks the extra; the DescribePanel calls check for that.
     */
    private VideoBean videoBean;
    private SinglePagerItemView pagerItemView;
    /**
     * Created on first report and reused; each use swaps in the current video.
     */
    private ReportDialog infoDialog;
    private BottomShareDialog videoDialog;


    @Override
    protected void initArgs() {
        // Read from the activity's intent, not the fragment arguments, so every instance in the
        // same activity gets the same video.
        videoBean = getActivity().getIntent().getParcelableExtra("videobean");
        if (videoBean != null) {
            DescribePanel.getInstance().load(videoBean.getVideoId());
        }

    }

    @Override
    protected void initViews() {
        //增加该元素和详情页的过渡动画
        ViewCompat.setTransitionName(rootView, "jump");
        pagerItemView = (SinglePagerItemView) rootView.findViewById(R.id.viewpageritemview);
    }

    @Override
    protected void initData() {
        pagerItemView.setVideoBean(videoBean);

        pagerItemView.getMediaController().play();
        // Starts in repeat mode; updateDescribeState later sets repeat to match whether the
        // description panel is shown.
        pagerItemView.getMediaController().setRepeat(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (videoBean != null) {
            // Loads the video again and registers a new VideoStateListener on each resume.
            DescribePanel.getInstance().load(videoBean.getVideoId());
            DescribePanel.getInstance().setListener(new VideoStateListener());
        }

        pagerItemView.getMediaController().play();
    }

    @Override
    public void onStop() {
        super.onStop();
        pagerItemView.getMediaController().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before release, so no callback reaches a released player.
        pagerItemView.setOnViewPagerItemListener(null);
        pagerItemView.getMediaController().setCompletionListener(null);
        pagerItemView.resetPlaySpeed();
        pagerItemView.getMediaController().release();

    }

    @Override
    protected void initListeners() {
        pagerItemView.setOnViewPagerItemListener(new RetryableListener() {
            @Override
            public void onRefreshFinished() {

            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void onRetry() {
                // Releases the player before leaving, since going back ends this screen.
                ViewPagerItemFragment.this.pagerItemView.getMediaController().release();
                ViewPagerItemFragment.this.getActivity().onBackPressed();
            }

            @Override
            public void onDismiss() {
                ViewPagerItemFragment.this.getActivity().onBackPressed();
            }

            @Override
            public boolean isEditing() {
                // Returns true only when the keyboard was visible and has been hidden, so that
                // gesture is used up by closing the keyboard.
                if (SoftKeyboardWatcher.isKeyboardVisible()) {
                    KeyboardUtils.hideKeyboard(ViewPagerItemFragment.this.getActivity());
                    return true;
                }
                return false;
            }

            @Override
            public void onUserClick(UserBean user) {
                UserInfoActivity.launch(ViewPagerItemFragment.this.activity, user, false);
            }

            @Override
            public void onShareResult(String shareType, long memberId, long videoId) {

            }


            @Override
            public void onPageChanged(int position) {
                // The panel gets the application context rather than the activity.
                DescribePanel.getInstance().toggle(pagerItemView, getContext().getApplicationContext(), position);

            }


            @Override
            public void onMemberChanged(long memberId) {
                followUser(memberId);

            }

            @Override
            public void onVideoPraiseChanged(VideoBean video, boolean praised) {
                // A logged-out user is sent to login and nothing is sent; true calls praise and
                // false calls cancelPraise.
                if (!MemberSession.isLoggedIn()) {
                    Router.pageLogin(getContext());
                    return;
                }
                // true maps to praise and false to cancelPraise, keyed by video id and the
                // author's member id as a string.
                if (praised) {
                    CommentService.getInstance().praise(video.getBigDataContext(), video.getVideoId(), String.valueOf(video.getMemberId()), null);
                } else {
                    CommentService.getInstance().cancelPraise(video.getBigDataContext(), video.getVideoId(), String.valueOf(video.getMemberId()), null);
                }

            }

            @Override
            public void onVideoClick(VideoBean videoBean) {
                if (videoBean == null) {
                    return;
                }
                // Packs the video id, author id as a string and context into the extra that
                // CommentActivity reads.
                YXCommentInfoGenerateBean generateBean = new YXCommentInfoGenerateBean();
                generateBean.setContentId(videoBean.getVideoId());
                generateBean.setAuthorId(String.valueOf(videoBean.getMemberId()));
                generateBean.setContext(videoBean.getBigDataContext());
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("yxCommentCreateInfo", generateBean);
                activity.startActivity(intent);

            }

            @Override
            public void onVideoDelete(VideoBean videoBean) {
                // Shows the bottom dialog, whose report action opens the report dialog.
                showVideoDialog(videoBean);

            }
        });

        pagerItemView.getMediaController().setCompletionListener(new VideoPlayer.CompletionListener() {
            @Override
            public void onCompletion() {

            }
        });

    }


    private void showVideoDialog(final VideoBean videoBean) {
        // Built and given its listener once; later calls only change the bound video.
        if (videoDialog == null) {
            videoDialog = new BottomShareDialog(getContext(), R.style.Dialog);
            videoDialog.setListener(new BottomShareDialog.VideoActionListener() {
                @Override
                public void onReport(VideoBean videoBean) {
                    showInfoDialog(videoBean);
                }

                @Override
                public void onDelete(VideoBean videoBean) {

                }
            });

        }
        videoDialog.setVideo(videoBean);
        // Shows the dialog only if it is not already showing.
        if (!videoDialog.isShowing()) {
            videoDialog.show();
        }
    }


    private void showInfoDialog(final VideoBean videoBean) {
        if (infoDialog == null) {
            infoDialog = new ReportDialog(getContext(), R.style.Dialog);
        }
        infoDialog.setVideoBean(videoBean);

        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }
    }

    /**
     * Requires login. On success it posts a RelationshipChangedEvent with the server's
     * relationship value for this member, found by autoboxing memberId to a Long key.
     */
    private void followUser(final long memberId) {
        if (!MemberSession.isLoggedIn()) {
            Router.pageLogin(getContext());
            return;
        }
        FollowFriendsRequest followFriendsRequest = new FollowFriendsRequest();
        followFriendsRequest.setFriendIds(memberId);
        followFriendsRequest.setCallback(new ApiRequest.ApiCallback<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> stringIntegerMap) {
                RelationshipChangedEvent event = new RelationshipChangedEvent(memberId, stringIntegerMap.get(memberId));
                ToastUtils.showToast(getContext(), "关注成功");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(getContext(), message);
            }

            @Override
            public void onComplete() {

            }
        });
        RequestManager.getInstance().submit(followFriendsRequest);
    }

    /**
     * Passes the panel's loaded details to the view and turns show and hide events into
     * describe-state updates.
     */
    class VideoStateListener implements DescribePanel.DescribeListener {

        @Override
        public void onVideoLoaded(VideoBean bean) {
            pagerItemView.setDetailVideoBean(bean);
        }

        @Override
        public void onDescribeShow(String id) {
            updateDescribeState(true, id);
        }

        @Override
        public void onDescribeHide(String id) {
            updateDescribeState(false, id);
        }
    }

    private void updateDescribeState(boolean isShown, String id) {
        // Reacts only to events for this fragment's video id. Playback repeats while the
        // description is shown, and repeat turns off when it hides.
        if (pagerItemView != null && id.equals(videoBean.getVideoId())) {
            pagerItemView.setDescribeShow(isShown);
            pagerItemView.getMediaController().setRepeat(isShown);
        }
    }

    /**
     * Pauses playback and reports true.
     */
    public boolean applyConfig() {
        pagerItemView.getMediaController().pause();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_viewpager_item;
    }

}
