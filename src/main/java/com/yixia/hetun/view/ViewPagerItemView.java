/*
 * One full-screen video page in a pager. Construction inflates the layout, finds the views, wires
 * clicks and gestures, and creates a VideoPlayer that renders onto the texture view. setVideoBean
 * must come first: it prepares playback and fills in the author and title. setDetailVideoBean
 * later swaps in a fuller bean for the same video and fills in counts, praise state, the follow
 * button and the description arrow. Taps and gestures either change videoBean in place or are
 * handed to the ListCallback. EventBus events, received only while attached, update the follow
 * button, the comment count and the keyboard layout.
 */
package com.yixia.hetun.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.yixia.comment.data.IndexedText;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.StateEvent;
import com.yixia.hetun.callback.ListCallback;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.player.DescribePanel;
import com.yixia.hetun.player.PlayStatsReporter;
import com.yixia.hetun.player2.VideoPlayer;
import com.yixia.hetun.utils.PraiseAnimator;
import com.yixia.hetun.view.previewbar.PreviewSeekBar;
import com.yixia.video.lib.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: ViewPager的itemview
 */
public class ViewPagerItemView extends FrameLayout implements View.OnClickListener {

    //播放器相关  播放地址相关数据
    private VideoBean videoBean;

    //手势层
    private AnalysisClickFrameLayout analysisLayout;
    //播放控件相关
    private PlayerView playerView;
    /**
     * Surface the VideoPlayer draws onto; it is handed over once in initViews.
     */
    private TextureView textureView;
    private PreviewSeekBar seekBar;

    //播放标题
    private TextView titleView;

    //用户头像
    private CircleImageView avatarView;

    //是否认证
    private ImageView verifyIcon;

    //用户名
    private TextView nameView;

    //头部布局
    private RelativeLayout headLayout;

    //点赞
    private TextView praiseView;

    //评论
    private TextView commentView;

    //更多
    private TextView moreView;

    //阅读列表
    private FrameLayout browseLayout;

    //快进快退
    private ImageView fastIcon;

    //隐藏快进快退图标
    private Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Every message hides the icon. The seek handlers clear pending messages before
            // posting, so the icon stays one full second after the last seek.
            fastIcon.setVisibility(GONE);
            return true;
        }
    });

    //灰色背景
    private View backgroundView;

    //底部布局
    private FrameLayout bottomLayout;
    private RelativeLayout bottomFunctionLayout;

    //顶部布局父容器
    private FrameLayout headParent;

    //监听
    private ListCallback listener;

    //加速按钮
    private TextView playSpeedView;

    //输入框
    private MainViewEditView editView;
    /**
     * Created once per item view and reused for every bean passed to setVideoBean; callers reach
     * it through getMediaController.
     */
    private VideoPlayer mediaController;

    //描述信息
    private boolean hasDescription;

    //发布时间
    private TextView publishTimeView;
    //关注按钮
    private ImageView followView;

    /**
     * Views must be found before listeners are bound, because bindListeners dereferences every
     * field that initViews sets.
     */
    public ViewPagerItemView(@NonNull Context context) {
        super(context);
        initViews();
        bindListeners();
    }

    public ViewPagerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // With a non-null root, the two-argument inflate attaches the layout to this view, so the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_video_item, this);
        //获取手势面板
        analysisLayout = (AnalysisClickFrameLayout) findViewById(R.id.analysis_layout);
        //播放控件相关
        playerView = (PlayerView) findViewById(R.id.player_view);
        textureView = (TextureView) findViewById(R.id.textureview);
        //播放进度条相关
        seekBar = (PreviewSeekBar) findViewById(R.id.rl_controller);
        //播放标题
        titleView = (TextView) findViewById(R.id.tv_title);
        //用户头像
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        //是否认证
        verifyIcon = (ImageView) findViewById(R.id.tag_is_verify_d);
        //用户名
        nameView = (TextView) findViewById(R.id.tv_name);
        //用户发布时间
        publishTimeView = (TextView) findViewById(R.id.tv_publish_time);
        //头部布局
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        //顶部布局父容器
        headParent = (FrameLayout) findViewById(R.id.rl_head_parent);

        //底部布局
        bottomLayout = (FrameLayout) findViewById(R.id.rl_bottom);
        //底部功能控制器，底部进度条部分不在这个返回
        bottomFunctionLayout = (RelativeLayout) findViewById(R.id.rl_bottom_fuction);
        //点赞
        praiseView = (TextView) findViewById(R.id.tv_praise);
        //评论
        commentView = (TextView) findViewById(R.id.tv_comment);
        //更多
        moreView = (TextView) findViewById(R.id.tv_more);
        //列表浏览
        browseLayout = (FrameLayout) findViewById(R.id.fl_browse_layout);

        //滑动，手势时候的图片资源
        fastIcon = (ImageView) findViewById(R.id.iv_fase_back);
        //灰色背景
        backgroundView = findViewById(R.id.view_backgroud);
        //加速控件
        playSpeedView = (TextView) findViewById(R.id.tv_play_speed);

        //开始输入
        editView = (MainViewEditView) findViewById(R.id.edit_mian_view);

        mediaController = new VideoPlayer();
        // Ties the player's output to this item's texture view before any URL is prepared.
        mediaController.setTextureView(textureView);

        //关注按钮替换+号
        followView = (ImageView) findViewById(R.id.fl_follow);

    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        //标题点击
        titleView.setOnClickListener(this);
        //点赞
        praiseView.setOnClickListener(this);
        //评论
        commentView.setOnClickListener(this);
        //更多
        moreView.setOnClickListener(this);
        //浏览列表
        browseLayout.setOnClickListener(this);
        //查看用户信息
        avatarView.setOnClickListener(this);
        //查看用户信息
        nameView.setOnClickListener(this);
        //播放速率
        playSpeedView.setOnClickListener(this);
        //显示/隐藏控件
        seekBar.setVisibilityListener(new PlayControllerListener());
        //设置播放器手势的回调
        analysisLayout.setOnAnalysisClickListener(new AnalysisClickListener());

        //关注按钮替换+号
        followView.setOnClickListener(this);
    }

    /**
     * 更新视频的信息
     */
    private void updateVideoInfo() {
        //用户
        if (videoBean.getUserBean() != null) {
            // Avatar is decoded as RGB_565, circle-cropped, sized to 30 dp square and cached on
            // disk in all forms; the request runs at high priority and a load error shows a white
            // tint.
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.color.basic_white_50)
                    .override(DensityUtils.dpToPx(getContext(), 30.0F), DensityUtils.dpToPx(getContext(), 30.0F));
            //用户名
            nameView.setText(videoBean.getUserBean().getNickname());
            // Bold comes from the paint's fake-bold flag, so the view's typeface is left
            // unchanged.
            nameView.getPaint().setFakeBoldText(true);
            //头像
            Glide.with(getContext()).load(videoBean.getUserBean().getAvatar())
                    .apply(requestOptions)
                    .into(avatarView);
            // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift
            // between verified and unverified authors.
            verifyIcon.setVisibility(videoBean.getUserBean().getCertType() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        //标题
        titleView.setText(videoBean.getTitle());
        titleView.getPaint().setFakeBoldText(true);
        // Clears any preview left from a previous bean; updateActionCounts sets the real image
        // once detail data arrives.
        seekBar.setPreview("");
    }

    /**
     * 更新控制器信息
     */
    private void updateActionCounts() {
        //发布时间控件显示播放次数
        publishTimeView.setText(String.valueOf(videoBean.getNumOfViews()) + " 次播放");

        //点赞数量
        praiseView.setText(videoBean.getPraiseSum() > 0 ? String.valueOf(videoBean.getPraiseSum()) : "");
        //评论数量
        commentView.setText(videoBean.getCommentSum() > 0 ? String.valueOf(videoBean.getCommentSum()) : "");
        //是否已赞
        if (videoBean.getIsPraise() == 1) {
            // setCompoundDrawables uses the drawable's own bounds, so each icon here is sized to
            // its minimum width and height first, or it would not be drawn at a size.
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
        }
        //更新UI关注+号
        //是自己或已经关注时隐藏
        if (MemberSession.isLoggedIn() && videoBean.getUserBean() != null
                && MemberSession.getMember().getMemberId() == videoBean.getUserBean().getMemberId()) {
            // The author viewing their own video sees no follow button. Otherwise the button shows
            // only when the relationship is UN_FOLLOW; with no user bean, the button stays
            // visible.
            followView.setVisibility(GONE);
        } else if (videoBean.getUserBean() != null && videoBean.getUserBean().getRelationship() != RelationshipEnum.UN_FOLLOW) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(VISIBLE);
        }

        //描述信息
        if (hasDescription) {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_main_title_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        if (!TextUtils.isEmpty(videoBean.getImageUrl())) {
            seekBar.setPreview(videoBean.getImageUrl());
        } else {
            seekBar.setPreview("");
        }
    }

    /**
     * 双击赞，因为是双击调用的赞成功，故只加1
     */
    private void praiseVideo() {
        // Only ever adds a praise. If the video is already praised, the count is untouched but the
        // listener is still told true. For example, a sum of 5 that is not praised becomes 6 and
        // praised.
        if (videoBean.getIsPraise() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
            videoBean.setPraiseSum(videoBean.getPraiseSum() + 1);
            videoBean.setIsPraise(1);
        }
        praiseView.setText(String.valueOf(videoBean.getPraiseSum()));
        if (listener != null) {
            listener.onVideoPraiseChanged(videoBean, videoBean.getIsPraise() == 1);
        }
    }

    /**
     * 切换赞
     */
    private void togglePraise() {
        // Flips the state. A sum of 5 that is not praised becomes 6 and praised; a second tap
        // returns it to 5 and not praised.
        if (videoBean.getIsPraise() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
            videoBean.setPraiseSum(videoBean.getPraiseSum() + 1);
            videoBean.setIsPraise(1);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.iv_praise_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setCompoundDrawables(drawable, null, null, null);
            videoBean.setPraiseSum(videoBean.getPraiseSum() - 1);
            videoBean.setIsPraise(0);
        }
        praiseView.setText(String.valueOf(videoBean.getPraiseSum()));
        if (listener != null) {
            listener.onVideoPraiseChanged(videoBean, videoBean.getIsPraise() == 1);
        }
    }

    /**
     * 显示双击点赞效果
     *
     * @param x 屏幕坐标，填入的是Point的x值
     * @param y 屏幕坐标，填入的是Point的y值
     */
    private void showDoubleClickPraise(int x, int y) {
        final ImageView icon = new ImageView(getContext());
        // A 300 × 300 px icon. The left margin x − 150 centres it on the tap horizontally, and the
        // top margin y − 300 puts its bottom edge at the tap. For a tap at (500, 800), it spans
        // 350–650 horizontally and 500–800 vertically.
        LayoutParams params = new LayoutParams(300, 300);
        params.leftMargin = x - 150;
        params.topMargin = y - 300;
        icon.setImageDrawable(getResources().getDrawable(R.drawable.iv_double_click_praise));
        icon.setLayoutParams(params);

        // Each double tap adds its own temporary child; several can overlap on screen at once.
        addView(icon);

        PraiseAnimator animator = new PraiseAnimator();
        animator.setTarget(icon);
        animator.getAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes the icon once its animator ends, so the added views do not build up.
                removeViewInLayout(icon);
            }
        });
    }

    /**
     * 设置滑动进度 0~1
     *
     * @param progress 进度
     */
    public void setSlideProgress(float progress) {
        // At 1 or above, the header and bottom bars are hidden outright. Below 1 they stay visible
        // and fade: at 0.25 their alpha is 0.75 and the grey background's is 0.25.
        if (progress >= 1) {
            headParent.setAlpha(1 - progress);
            bottomLayout.setAlpha(1 - progress);
            backgroundView.setAlpha(progress);
            headParent.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            headParent.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            headParent.setAlpha(1 - progress);
            bottomLayout.setAlpha(1 - progress);
            backgroundView.setAlpha(progress);
            // The seek bar is shown again on every partial slide.
            seekBar.show();
        }
    }

    /**
     * 重置播放状态
     */
    public void resetPlayState() {
        //重置简介相关状态
        hasDescription = false;
        //重置播放速率
        playSpeedView.setTextColor(Color.parseColor("#FFFFFF"));
        // Both the label and the player's speed are reset, keeping them in step with the toggle in
        // onClick.
        playSpeedView.setText("加速");
        mediaController.resetSpeed();
        //重置输入框
        editView.reset();
    }

    /**
     * 设置播放控件
     */
    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        // Playback is prepared from this bean's play URL. Every later method that reads videoBean
        // needs this call to have run first.
        mediaController.prepare(playerView, seekBar, videoBean.getPlayUrl());
        mediaController.setVideoBean(this.videoBean);
        //增加播放上报回调
        mediaController.setPlaybackCallback(new PlayStatsReporter());
        editView.setVideoBean(this.videoBean);
        updateVideoInfo();
    }

    public VideoPlayer getMediaController() {
        return mediaController;
    }

    /**
     * 设置详细内容
     *
     * @param videoBean 视频详情
     */
    public void setDetailVideoBean(VideoBean videoBean) {
        // Detail for a different video id is dropped, so it cannot overwrite this page. This needs
        // setVideoBean to have run, or this.videoBean is null.
        if (!this.videoBean.getVideoId().equals(videoBean.getVideoId())) {
            return;
        }
        // The bigDataContext of the bean from setVideoBean is carried over onto the incoming
        // detail bean. Only this field is then replaced; the player and edit view still hold the
        // earlier bean.
        videoBean.setBigDataContext(this.videoBean.getBigDataContext());
        //替换为新的数据
        this.videoBean = videoBean;
        //是否有描述信息
        if ((videoBean.getTagList() != null && videoBean.getTagList().size() > 0) || !TextUtils.isEmpty(videoBean.getDescription())) {
            hasDescription = true;
        } else {
            hasDescription = false;
        }
        updateActionCounts();
    }

    /**
     * 设置是否展开了描述信息描述
     *
     * @param show 是否展开了描述信息描述
     */
    public void setDescribeShow(boolean show) {
        // Expanding shows the up arrow and keeps the seek bar visible. It swaps the top and bottom
        // gradients for translucent black behind the header and seek bar row, and makes the
        // function row INVISIBLE so the layout keeps its height. Collapsing reverses each step.
        if (show) {
            //简介弹起
            Drawable drawable = getResources().getDrawable(R.drawable.iv_browse_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
            seekBar.showPersistent();
            headLayout.setBackgroundColor(getContext().getResources().getColor(R.color.basic_black_app_key_60));
            headParent.setBackground(null);
            bottomLayout.setBackground(null);
            findViewById(R.id.rl_bottom_seekbar).setBackgroundColor(getContext().getResources().getColor(R.color.basic_black_app_key_60));
            bottomFunctionLayout.setVisibility(INVISIBLE);
        } else {
            //简介收起
            Drawable drawable = getResources().getDrawable(R.drawable.iv_main_title_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
            bottomFunctionLayout.setVisibility(VISIBLE);
            seekBar.show();
            findViewById(R.id.rl_bottom_seekbar).setBackground(null);
            headLayout.setBackground(null);
            headParent.setBackgroundResource(R.drawable.shape_gradient_main_top);
            bottomLayout.setBackgroundResource(R.drawable.shape_gradient_main_bottom);
        }
    }

    /**
     * 改变播放控件的隐藏与显示状态
     *
     * @param visibility 隐藏与显示
     */
    public void setControlsVisibility(int visibility) {
        // All four containers take the same visibility.
        headLayout.setVisibility(visibility);
        headParent.setVisibility(visibility);
        bottomFunctionLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        //描述相关
        if (listener != null && !listener.isLoading() && editView.getVisibility() != View.INVISIBLE) {
            editView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
        }
    }

    /**
     * 切换功能视图，不要与setControlsVisibility()弄混了
     * show = true 显示进度条，隐藏输入框
     * show = false 隐藏进度条
     *
     * @param show 是否显示自身的功能
     */
    public void setSwitchFunctionView(boolean show) {
        // Hiding touches only the seek bar and leaves the edit view as it is; showing also hides
        // the edit view.
        if (!show) {
            //seekbar熄灭
            seekBar.hide();
        } else {
            seekBar.show();
            editView.setVisibility(GONE);
        }
    }

    /**
     * 设置，ViewPager监听
     */
    public void setOnViewPagerItemListener(ListCallback listener) {
        this.listener = listener;
    }

    public ListCallback getOnViewPagerItemListener() {
        return listener;
    }

    /**
     * 清除监听
     */
    public void clearListener() {
        listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationshipChangedEvent event) {
        // Only this video's author matters. A follow cross-fades plus to check over 200 ms, then
        // hides the button at 2700 ms; an unfollow shows the plus again.
        if (videoBean.getUserBean() == null || videoBean.getUserBean().getMemberId() != event.getUserId()) {
            return;
        }
        if (event.getRelationship() != RelationshipEnum.UN_FOLLOW) {
            // Each follow event builds a fresh two-layer drawable that fades from the plus to the
            // check.
            TransitionDrawable transitioanDrawble = new TransitionDrawable(new Drawable[]{getResources().getDrawable(R.drawable.iv_follow_plus), getResources().getDrawable(R.drawable.iv_follow_right)});
            followView.setImageDrawable(transitioanDrawble);
            transitioanDrawble.startTransition(200);
            followView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    followView.setVisibility(GONE);
                }
            },2700);
        } else {
            // Restores the plain plus image, since a follow replaces the image with the transition
            // drawable.
            followView.setImageResource(R.drawable.iv_follow_plus);
            followView.setVisibility(VISIBLE);
        }
    }

    /**
     * 评论数变化时更新评论数量
     *
     * @param indexedText 评论数变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedText indexedText) {
        // The event's text carries a video id and its index a comment count. For example, with
        // this bean's id "abc", an event ("abc", 12) shows "12" and stores 12 as the comment sum.
        if (videoBean == null || TextUtils.isEmpty(videoBean.getVideoId()) || TextUtils.isEmpty(indexedText.getText())) {
            return;
        }
        if (videoBean.getVideoId().equals(indexedText.getText())) {
            // Counts of zero or below are ignored, so the view never drops back to an empty label
            // from here.
            if (indexedText.getIndex() > 0) {
                commentView.setText(String.valueOf(indexedText.getIndex()));
                videoBean.setCommentSum(indexedText.getIndex());
            }
        }
    }

    /**
     * 编辑框显示隐藏与高度的改变通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StateEvent event) {
        if (event.getEnabled()) {
            //展开键盘
            editView.setTranslationY(-(ScreenUtils.getScreenHeight(getContext()) - event.getCount()));
            // Playback repeats while the keyboard is open, and the seek bar is hidden. Closing the
            // keyboard turns both back and hides the edit view through
            // setSwitchFunctionView(true).
            getMediaController().setRepeat(true);
            //将视频功能止住
            setSwitchFunctionView(false);
        } else {
            //关闭键盘
            editView.setTranslationY(0);
            getMediaController().setRepeat(false);
            //开启视频功能
            setSwitchFunctionView(true);
        }
    }

    /**
     * 实时更新seekbar
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This runs on every layout pass and re-hands the preview frame to the seek bar; it is the
        // FrameLayout overload, not the URL one.
        super.onLayout(changed, left, top, right, bottom);
        //设置预览控件
        seekBar.setPreview((FrameLayout) findViewById(R.id.previewFrameLayout));
    }


    /**
     * 点击响应函数
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //评论了
            case R.id.tv_comment:
                // With a listener and at least one comment, the input is made INVISIBLE and the
                // comment list is requested through onVideoClick. Otherwise, including when there
                // is no listener, the input opens.
                if (listener != null && videoBean.getCommentSum() > 0) {
                    //隐藏输入框
                    editView.setVisibility(View.INVISIBLE);
                    listener.onVideoClick(videoBean);
                } else {
                    editView.showInput();
                }
                break;
            //更多
            case R.id.tv_more:
                if (listener != null) {
                    listener.onVideoDelete(videoBean);
                }
                break;
            //播放速率
            case R.id.tv_play_speed:
                // toggleDoubleSpeed's result decides the label: true shows "1.5倍" in red, and
                // false restores the white "加速" that resetPlayState also sets.
                if (mediaController.toggleDoubleSpeed()) {
                    playSpeedView.setText("1.5倍");
                    playSpeedView.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    playSpeedView.setText("加速");
                    playSpeedView.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
            //点击的标题，看见简介信息哦
            case R.id.tv_title:
                if (listener != null && hasDescription) {
                    // The header height is passed only when a description exists.
                    listener.onPageChanged(headLayout.getHeight());
                }
                break;
            //点赞
            case R.id.tv_praise:
                togglePraise();
                break;
            //查看列表
            case R.id.fl_browse_layout:
                if (listener != null) {
                    listener.onRefreshFinished();
                }
                break;
            //查看头像,&用户名
            case R.id.iv_avatar:
            case R.id.tv_name:
                if (listener != null && videoBean.getUserBean() != null) {
                    // The shared describe panel is closed before the user page is requested.
                    DescribePanel.getInstance().hide();
                    listener.onUserClick(videoBean.getUserBean());
                }
                break;
            case R.id.fl_follow://替换+号的按钮
                if (listener != null) {
                    // The follow button sends videoBean.getMemberId(), not the user bean's id,
                    // which is what the RelationshipChangedEvent check compares against.
                    listener.onMemberChanged(videoBean.getMemberId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册事件总线
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with onDetachedFromWindow, so events reach only items currently
        // in a window.
        EventBus.getDefault().register(this);
    }

    /**
     * 注销事件总线
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 手势设置
     */
    class AnalysisClickListener implements AnalysisClickFrameLayout.OnAnalysisClickListener {

        @Override
        public void onClick() {
            // Every gesture is ignored when there is no listener or it reports editing. A single
            // tap toggles the seek bar.
            if (listener != null && !listener.isEditing()) {
                if (seekBar.isShowing()) {
                    seekBar.hide();
                } else {
                    seekBar.show();
                }
            }
        }

        @Override
        public void onFastForward() {
            //快进
            if (listener != null && !listener.isEditing()) {
                seekBar.fastForward();
                fastIcon.setImageResource(R.drawable.iv_main_fast);
                fastIcon.setVisibility(VISIBLE);
                //停留一秒
                hideHandler.removeCallbacksAndMessages(null);
                hideHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onRewind() {
            //快退
            if (listener != null && !listener.isEditing()) {
                seekBar.rewind();
                fastIcon.setImageResource(R.drawable.iv_main_back);
                fastIcon.setVisibility(VISIBLE);
                //停留一秒
                hideHandler.removeCallbacksAndMessages(null);
                hideHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onGestureEnd() {

        }

        /**
         * The heart animation plays for everyone; the praise itself is applied only for a
         * logged-in member and never removes one.
         */
        @Override
        public void onDoubleClick(float x, float y) {
            //双击点赞效果
            showDoubleClickPraise((int) x, (int) y);
            //点赞逻辑
            if (MemberSession.isLoggedIn()) {
                praiseVideo();
            }
        }
    }

    /**
     * Forwards the seek bar's visibility and progress callbacks into this view and its listener.
     */
    class PlayControllerListener implements PlayControllerView.VisibilityListener {
        @Override
        public void onVisibilityChange(int visibility) {
            setControlsVisibility(visibility);
        }

        @Override
        public void onHideFunctionViews() {
            //隐藏描述弹框
            DescribePanel.getInstance().hide();
            // Only the inner header and the function row are hidden; their parent containers keep
            // their visibility.
            headLayout.setVisibility(GONE);
            bottomFunctionLayout.setVisibility(GONE);
        }

        @Override
        public void onProgress(long currentTime, long totalDuration) {
            if (listener != null) {
                // Progress goes out under this video's id, with both times as the seek bar reports
                // them.
                listener.onShareResult(videoBean.getVideoId(), currentTime, totalDuration);
            }
        }
    }

}
