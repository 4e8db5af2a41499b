/*
 * Shows one video page, wiring a VideoPlayer to this page's texture view and seek bar. It turns
 * taps, gestures and EventBus events into UI changes and into calls on a RetryableListener set by
 * the host. setVideoBean must come first: it prepares playback and binds the title and author.
 * setDetailVideoBean later fills in counts, praise state, the follow button and the title arrow,
 * but only for the same video id. Every handler reads the shared videoBean field. The EventBus
 * subscription lasts only while the view is attached to a window.
 */
package com.yixia.hetun.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ui.PlayerView;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.StateEvent;
import com.yixia.hetun.callback.ListCallback;
import com.yixia.hetun.callback.RetryableListener;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.player.DescribePanel;
import com.yixia.hetun.player2.VideoPlayer;
import com.yixia.hetun.utils.KeyboardUtils;
import com.yixia.hetun.utils.PraiseAnimator;
import com.yixia.hetun.view.previewbar.PreviewSeekBar;
import com.yixia.comment.data.IndexedText;
import com.yixia.video.lib.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SinglePagerItemView extends FrameLayout implements View.OnClickListener {

    private AnalysisClickFrameLayout analysisLayout;
    private PlayerView playerView;
    private TextureView textureView;
    private PreviewSeekBar previewSeekBar;
    private TextView titleView;
    private TextView nameView;
    private ImageView followView;
    private CircleImageView avatarView;
    private ImageView verifyView;
    private TextView publishTimeView;
    private TextView praiseView;
    private TextView commentView;
    private TextView moreView;
    private TextView playSpeedView;
    private ImageView backView;
    private ImageView closeView;
    private RelativeLayout headLayout;
    private FrameLayout headParentLayout;
    private RelativeLayout bottomFunctionLayout;
    private FrameLayout bottomLayout;
    private RetryableListener listener;
    private VideoPlayer mediaController;
    private VideoBean videoBean;
    private MainViewEditView editView;
    /**
     * Set by setDetailVideoBean when the video has tags or a description. It decides whether the
     * title shows a down arrow and whether tapping the title is passed on to the listener.
     */
    private boolean hasDetail;

    /**
     * initView has to run before bindListeners, because the listeners are attached to views that
     * only exist after inflation.
     */
    public SinglePagerItemView(@NonNull Context context) {
        super(context);
        initView();
        bindListeners();
    }

    /**
     * Any message hides the fast-forward or rewind badge. Each gesture clears pending messages and
     * posts a new one, so the badge disappears one second after the last gesture.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            backView.setVisibility(View.GONE);
            return true;
        }
    });

    public SinglePagerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        bindListeners();
    }

    /**
     * Fills the author, title and seek bar from the basic bean. The avatar is loaded
     * circle-cropped at a 30dp square. Any earlier preview image is cleared until detail data
     * supplies one.
     */
    private void bindVideoInfo() {
        if (videoBean.getUserBean() != null) {
            RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .error(R.color.basic_white_50)
                .override(DensityUtils.dpToPx(getContext(), 30.0F),
                    DensityUtils.dpToPx(getContext(), 30.0F));
            nameView.setText(videoBean.getUserBean().getNickname());
            nameView.getPaint().setFakeBoldText(true);
            Glide.with(getContext())
                .load(videoBean.getUserBean().getAvatar())
                .apply(options)
                .into(avatarView);
            // A cert type above 0 shows the badge. INVISIBLE keeps its space in the layout, so the
            // name does not shift.
            verifyView.setVisibility(videoBean.getUserBean().getCertType() > 0 ? VISIBLE : INVISIBLE);
        }
        titleView.setText(videoBean.getTitle());
        titleView.getPaint().setFakeBoldText(true);
        previewSeekBar.setPreview("");
        previewSeekBar.show();
        analysisLayout.setCanFlingFinish(true);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_video_item, this);
        analysisLayout = findViewById(R.id.analysis_layout);
        playerView = findViewById(R.id.player_view);
        textureView = findViewById(R.id.textureview);
        previewSeekBar = findViewById(R.id.rl_controller);
        titleView = findViewById(R.id.tv_title);
        avatarView = findViewById(R.id.iv_avatar);
        verifyView = findViewById(R.id.tag_is_verify_d);
        nameView = findViewById(R.id.tv_name);
        publishTimeView = findViewById(R.id.tv_publish_time);
        headLayout = findViewById(R.id.rl_head);
        headParentLayout = findViewById(R.id.rl_head_parent);
        bottomLayout = findViewById(R.id.rl_bottom);
        bottomFunctionLayout = findViewById(R.id.rl_bottom_fuction);
        praiseView = findViewById(R.id.tv_praise);
        commentView = findViewById(R.id.tv_comment);
        moreView = findViewById(R.id.tv_more);
        backView = findViewById(R.id.iv_fase_back);
        followView = findViewById(R.id.fl_follow);
        playSpeedView = findViewById(R.id.tv_play_speed);
        editView = findViewById(R.id.edit_mian_view);
        // Each page owns its own player, bound to this page's texture view; the play URL arrives
        // later through setVideoBean.
        mediaController = new VideoPlayer();
        mediaController.setTextureView(textureView);
        closeView = findViewById(R.id.iv_close);
    }

    private void bindListeners() {
        titleView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        followView.setOnClickListener(this);
        playSpeedView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        previewSeekBar.setVisibilityListener(new PlayControllerListener());
        analysisLayout.setOnAnalysisClickListener(new GestureListener());
    }

    /**
     * Needs the detail bean set by setDetailVideoBean. The publish-time view shows the view count
     * with a fixed suffix.
     */
    private void bindDetailInfo() {
        publishTimeView.setText(String.valueOf(videoBean.getNumOfViews()) + " 次播放");
        // A zero praise or comment count shows empty text, so a sum of 0 shows "" and 12 shows
        // "12".
        praiseView.setText(videoBean.getPraiseSum() > 0 ? String.valueOf(videoBean.getPraiseSum()) : "");
        commentView.setText(videoBean.getCommentSum() > 0 ? String.valueOf(videoBean.getCommentSum()) :
            "");

        if (videoBean.getIsPraise() == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
        }

        // The follow button is hidden on the viewer's own video. It is shown when the author is
        // unknown or not followed, and hidden in every other case.
        if (MemberSession.isLoggedIn()
            && videoBean.getUserBean() != null
            && MemberSession.getMember().getMemberId() == videoBean.getUserBean().getMemberId()) {
            //自己发表的不显示关注字样
            followView.setVisibility(GONE);
        } else if (videoBean.getUserBean() == null
            || videoBean.getUserBean().getRelationship() == RelationshipEnum.UN_FOLLOW) {
            followView.setVisibility(VISIBLE);
        } else {
            followView.setVisibility(GONE);
        }

        // The down arrow appears only when there is detail to expand, matching the title-click
        // check in onClick.
        if (hasDetail) {
            Drawable drawableRight = this.getResources().getDrawable(R.drawable.iv_main_title_down);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight
                .getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        if (!TextUtils.isEmpty(videoBean.getImageUrl())) {
            previewSeekBar.setPreview(videoBean.getImageUrl());
        } else {
            previewSeekBar.setPreview("");
        }

    }

    /**
     * Handles praise by double tap, so it only ever adds a praise. Example: sum 5, not praised,
     * becomes 6 and praised. If the video is already praised, the text is refreshed and the
     * listener is still told true.
     */
    private void doPraise() {
        if (videoBean.getIsPraise() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
            videoBean.setPraiseSum(videoBean.getPraiseSum() + 1L);
            videoBean.setIsPraise(1);
        }
        praiseView.setText(String.valueOf(videoBean.getPraiseSum()));
        if (listener != null) {
            listener.onVideoPraiseChanged(videoBean, videoBean.getIsPraise() == 1);
        }
    }

    /**
     * Handles a tap on the praise button, flipping the state both ways. Example: sum 6 while
     * praised becomes 5 and not praised. The listener always receives the new state.
     */
    private void togglePraise() {
        if (videoBean.getIsPraise() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
            videoBean.setPraiseSum(videoBean.getPraiseSum() + 1L);
            videoBean.setIsPraise(1);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
            videoBean.setPraiseSum(videoBean.getPraiseSum() - 1L);
            videoBean.setIsPraise(0);
        }
        praiseView.setText(String.valueOf(videoBean.getPraiseSum()));
        if (listener != null) {
            listener.onVideoPraiseChanged(videoBean, videoBean.getIsPraise() == 1);
        }
    }

    /**
     * Places a 300x300 pixel heart centered horizontally on the tap, with its bottom edge at the
     * tap. Example: a tap at (500, 800) gives left margin 350 and top margin 500. The image is
     * removed once the animator ends.
     */
    private void showDoubleClickPraise(int x, int y) {
        final ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(300, 300);

        layoutParams.leftMargin = x - 150;
        layoutParams.topMargin = y - 300;

        imageView.setImageDrawable(getResources().getDrawable(R.drawable.iv_double_click_praise));
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        PraiseAnimator praiseAnimator = new PraiseAnimator();
        praiseAnimator.setTarget(imageView);
        praiseAnimator.getAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view on animation end keeps hearts from piling up in the layout
                // after repeated double taps.
                removeViewInLayout(imageView);
            }
        });
    }

    /**
     * Reacts to the seek bar showing and hiding by showing or hiding the head and bottom controls
     * with it. onHideFunctionViews hides only the head and function rows and the describe panel.
     * Progress is passed to the listener under the current video id.
     */
    class PlayControllerListener implements PlayControllerView.VisibilityListener {

        @Override
        public void onVisibilityChange(int visibility) {
            setControlsVisibility(visibility);
        }

        @Override
        public void onHideFunctionViews() {
            DescribePanel.getInstance().hide();
            headLayout.setVisibility(GONE);
            bottomFunctionLayout.setVisibility(GONE);
        }

        @Override
        public void onProgress(long currentDuration, long allDuration) {
            if (listener != null) {
                listener.onShareResult(videoBean.getVideoId(), currentDuration, allDuration);
            }
        }
    }

    /**
     * Tap, fast-forward and rewind do nothing without a listener or while the listener reports
     * editing. Double tap and fling-finish skip the editing check.
     */
    class GestureListener implements AnalysisClickFrameLayout.OnAnalysisClickListener {

        @Override
        public void onClick() {

            if (listener == null || listener.isEditing()) {
                return;
            }

            // The cast requires this view to live in an Activity context.
            KeyboardUtils.hideKeyboard((Activity) getContext());
            if (previewSeekBar.isShowing()) {
                previewSeekBar.hide();
            } else {
                previewSeekBar.show();
            }

        }

        @Override
        public void onFastForward() {
            if (listener == null || listener.isEditing()) {
                return;
            }
            previewSeekBar.fastForward();
            backView.setImageResource(R.drawable.iv_main_fast);
            backView.setVisibility(VISIBLE);
            // Clearing pending messages first restarts the one-second hide timer rather than
            // letting an older message hide the badge early.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void onRewind() {
            if (listener == null || listener.isEditing()) {
                return;
            }
            previewSeekBar.rewind();
            backView.setImageResource(R.drawable.iv_main_back);
            backView.setVisibility(VISIBLE);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void onDoubleClick(float x, float y) {
            // The heart is shown even when logged out; only the praise itself needs a logged-in
            // member.
            showDoubleClickPraise((int) x, (int) y);
            if (MemberSession.isLoggedIn()) {
                doPraise();
            }

        }

        @Override
        public void onFlingFinish() {
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    /**
     * Restores the normal speed label in white, resets the player speed and clears the edit view.
     */
    public void resetPlaySpeed() {
        playSpeedView.setText("加速");
        playSpeedView.setTextColor(Color.parseColor("#FFFFFF"));
        mediaController.resetSpeed();
        editView.reset();
    }

    /**
     * Call this first: every later method reads videoBean. The player is prepared with the play
     * URL before it and the edit view get the bean, and the basic info is bound last.
     */
    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        mediaController.prepare(playerView, previewSeekBar, videoBean.getPlayUrl());
        mediaController.setVideoBean(videoBean);
        editView.setVideoBean(videoBean);
        bindVideoInfo();
    }

    public VideoPlayer getMediaController() {
        return mediaController;
    }

    /**
     * Ignores a detail bean whose video id differs from the current one, such as a late response
     * for another page. It needs setVideoBean to have been called first, since it reads
     * this.videoBean.
     */
    public void setDetailVideoBean(VideoBean videoBean) {
        if (!this.videoBean.getVideoId().equals(videoBean.getVideoId())) {
            return;
        }
        // Carries the existing big-data context over to the new bean so it is kept when the field
        // is replaced.
        videoBean.setBigDataContext(this.videoBean.getBigDataContext());
        this.videoBean = videoBean;
        // Because && binds tighter than ||, this means: a non-empty tag list, or a non-empty
        // description.
        if (videoBean.getTagList() != null && videoBean.getTagList().size() > 0
            || !TextUtils.isEmpty(videoBean.getDescription())) {
            hasDetail = true;
        } else {
            hasDetail = false;
        }
        bindDetailInfo();
    }

    /**
     * true switches to expanded description mode. That means an up arrow, a seek bar that stays
     * shown, translucent black head and seek bar rows in place of the gradients, and a hidden
     * function row. false puts back the down arrow, the gradients and the function row. It sets
     * the down arrow whatever hasDetail is.
     */
    public void setDescribeShow(boolean it) {
        if (it) {
            Drawable drawableRight = this.getResources().getDrawable(R.drawable.iv_browse_up);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight
                .getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawableRight, null);
            previewSeekBar.showPersistent();
            headLayout.setBackgroundColor(getContext().getResources().getColor(R.color
                .basic_black_app_key_60));
            headParentLayout.setBackground(null);
            bottomLayout.setBackground(null);
            findViewById(R.id.rl_bottom_seekbar).setBackgroundColor(getContext().getResources()
                .getColor(R.color.basic_black_app_key_60));
            bottomFunctionLayout.setVisibility(INVISIBLE);
        } else {

            Drawable drawableRight = this.getResources().getDrawable(R.drawable.iv_main_title_down);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight
                .getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawableRight, null);
            bottomFunctionLayout.setVisibility(VISIBLE);
            previewSeekBar.show();
            findViewById(R.id.rl_bottom_seekbar).setBackground(null);
            headLayout.setBackground(null);
            headParentLayout.setBackgroundResource(R.drawable.shape_gradient_main_top);
            bottomLayout.setBackgroundResource(R.drawable.shape_gradient_main_bottom);
        }
    }

    /**
     * The edit view is shown opposite to the controls: VISIBLE controls make it GONE, and hidden
     * controls make it VISIBLE. This happens only with a listener that is not loading, and never
     * while the edit view is INVISIBLE, which the comment tap uses to keep it hidden.
     */
    public void setControlsVisibility(int visibility) {
        headLayout.setVisibility(visibility);
        headParentLayout.setVisibility(visibility);
        bottomFunctionLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        if (listener != null && !listener.isLoading() && editView.getVisibility() != INVISIBLE) {
            editView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
        }
    }

    /**
     * false hides the seek bar. true shows it and also removes the edit view.
     */
    public void setSwitchFunctionView(boolean enable) {
        if (!enable) {
            previewSeekBar.hide();
        } else {
            previewSeekBar.show();
            editView.setVisibility(GONE);
        }
    }

    public void setOnViewPagerItemListener(RetryableListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same listener, typed as its ListCallback supertype.
     */
    public ListCallback getOnViewPagerItemListener() {
        return listener;
    }

    /**
     * When the event is about this video's author and the new relationship is anything but
     * UN_FOLLOW, the plus icon cross-fades to a check over 200 ms. Any other event puts the plus
     * icon back and shows the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationshipChangedEvent event) {
        //执行关注动画
        if (videoBean.getUserBean() != null
            && videoBean.getUserBean().getMemberId() == event.getUserId()
            && event.getRelationship() != RelationshipEnum.UN_FOLLOW) {
            final TransitionDrawable drawable = new TransitionDrawable(
                new Drawable[] {
                    getResources().getDrawable(R.drawable.iv_follow_plus),
                    getResources().getDrawable(R.drawable.iv_follow_right) });
            followView.setImageDrawable(drawable);
            drawable.startTransition(200);
            // The button is hidden 2700 ms later, leaving time for the check mark to be seen after
            // the 200 ms transition.
            followView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    followView.setVisibility(View.GONE);
                }
            }, 2700L);

        } else {
            followView.setImageResource(R.drawable.iv_follow_plus);
            followView.setVisibility(VISIBLE);
        }
    }

    /**
     * The event's text is matched against this video's id, and its index is taken as the new
     * comment count. A missing bean, an empty id or empty text, or a different id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedText event) {
        if (videoBean == null || TextUtils.isEmpty(videoBean.getVideoId())
            || TextUtils.isEmpty(event.getText())
            || !videoBean.getVideoId().equals(event.getText())) {
            return;
        }
        // Only positive counts are applied, so a count of 0 leaves the current text and sum
        // unchanged.
        if (event.getIndex() > 0) {
            commentView.setText(String.valueOf(event.getIndex()));
            videoBean.setCommentSum(event.getIndex());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StateEvent event) {
        if (event.getEnabled()) {
            // Lifts the edit view by the screen height minus the event count. Example: a 1920 px
            // screen with count 1200 gives translationY -720.
            editView.setTranslationY(-(ScreenUtils.getScreenHeight(getContext()) - event.getCount()));
            getMediaController().setRepeat(true);
            setSwitchFunctionView(false);
        } else {
            editView.setTranslationY(0);
            getMediaController().setRepeat(false);
            setSwitchFunctionView(true);
        }
    }

    /**
     * The preview frame is handed to the seek bar again on every layout pass, so it always refers
     * to the view currently inflated.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        previewSeekBar.setPreview((FrameLayout) findViewById(R.id.previewFrameLayout));
    }

    /**
     * Most actions are passed to the listener and skipped when there is none. Praise and speed
     * change work without it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                if (listener != null && hasDetail) {
                    listener.onPageChanged(headLayout.getHeight());
                }
                break;
            case R.id.tv_praise:
                togglePraise();
                break;
            case R.id.iv_avatar:
            case R.id.tv_name:
                if (listener != null && videoBean.getUserBean() != null) {
                    DescribePanel.getInstance().hide();
                    listener.onUserClick(videoBean.getUserBean());
                }
                break;
            case R.id.tv_comment:
                // With at least one comment, the edit view is made INVISIBLE so
                // setControlsVisibility leaves it hidden, and the comments are opened. With no
                // comments, or no listener, the input box opens instead.
                if (listener != null && videoBean.getCommentSum() > 0) {
                    editView.setVisibility(INVISIBLE);
                    listener.onVideoClick(videoBean);
                } else {
                    editView.showInput();
                }
                break;
            case R.id.fl_follow:
                if (listener != null) {
                    listener.onMemberChanged(videoBean.getMemberId());
                }
                break;
            case R.id.tv_more:
                if (listener != null) {
                    listener.onVideoDelete(videoBean);
                }
                break;
            case R.id.tv_play_speed:
                // toggleDoubleSpeed returns true when the faster speed is now on, and the label
                // and red color follow that result.
                if (mediaController.toggleDoubleSpeed()) {
                    playSpeedView.setText("1.5倍");
                    playSpeedView.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    playSpeedView.setText("加速");
                    playSpeedView.setTextColor(Color.parseColor("#FFFFFF"));
                }

                break;
            case R.id.iv_close:
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registering on attach and unregistering on detach limits event delivery to pages that are on
     * screen in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
