/*
 * Builds the user-profile header inside the panel's ConstraintLayout and keeps it filled. showUser
 * inflates a single header view once and reuses it. It binds the user it was given right away,
 * then fetches fresh data with GetUserInfoTask and binds that copy as well. The logged-in user's
 * own profile shows the settings and add-video buttons, while any other user gets a follow button.
 * FollowEvent and LoginInfoChangedEvent over EventBus keep the shown user current. disposables
 * holds the pending fetch, which is cleared on back, on a new fetch and on recycle.
 */
package com.yixia.hetun.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.utils.UIUtils;
import com.yixia.base.view.UIToast;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.SettingActivity;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.FollowEvent;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.library.statistics.Reporter;
import com.yixia.hetun.network.common.GetUserInfoTask;
import com.yixia.hetun.scene.PanelView;
import com.yixia.hetun.utils.FollowButton;
import com.yixia.hetun.utils.Router;
import com.yixia.video.lib.VideoSelectorActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelHeaderUserController implements View.OnClickListener {
    /**
     * Set by showUser and replaced by the fetched copy. removeHeader nulls it, so the event
     * handlers then ignore all events.
     */
    private UserBean user;  // 当前打开的用户的信息

    private PanelView panelView;
    private View rootView;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView followingView;
    private TextView descriptionView;
    private FollowButton followButton;

    private RequestOptions avatarOptions;
    /**
     * Holds at most one request, because loadUserInfo clears it before adding.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private OnEventListener eventListener;

    public PanelHeaderUserController(PanelView panelView) {
        this.panelView = panelView;
        // Registered on construction; recycle is the only place that unregisters.
        EventBus.getDefault().register(this);
        int avatarSize = UIUtils.dip2px(panelView.getContext(), 150);
        avatarOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar)
                .priority(Priority.NORMAL)
                .override(avatarSize, avatarSize);
    }

    public void showUser(UserBean user) {
        // The same user id with the header already attached is a no-op. Once the header is
        // detached, even the same user is rebound and fetched again.
        if (this.user != null && this.user.getId() == user.getId() && rootView != null && rootView.getParent() != null) {
            return;
        }
        this.user = user;
        ConstraintSet constraintSet = new ConstraintSet();
        // Captures the panel's current constraints before the header is added, so applyTo keeps
        // the other children's layout.
        constraintSet.clone(panelView);

        if (rootView != null && rootView.getParent() != null) {
            // Detaching first lets the same view be added again; Android refuses to add a child
            // that still has a parent.
            panelView.removeView(rootView); // 删掉
        }

        if (rootView == null) {
            // Inflated with no parent the first time only. The fixed id is what the ConstraintSet
            // calls below refer to.
            rootView = LayoutInflater.from(panelView.getContext()).inflate(R.layout.view_panel_header_user, null);
            rootView.setId(R.id.panel_header_use);
        }
        bindViews(rootView);
        bindFollowListener();
        bindUser(user);
        // this.user was just set to user, so both name the same object here.
        loadUserInfo(this.user);

        panelView.addView(rootView);
        // The header wraps its height and fills the width its constraints allow. Only its bottom
        // edge is pinned here, 12dp above the top of the video list.
        constraintSet.constrainHeight(R.id.panel_header_use, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainWidth(R.id.panel_header_use, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.connect(R.id.panel_header_use, ConstraintSet.BOTTOM, R.id.panel_list_video_parent
                , ConstraintSet.TOP, UIUtils.dip2px(panelView.getContext(), 12));
        constraintSet.applyTo(panelView);
    }

    public void removeHeader() {
        this.user = null;
    }

    private void bindViews(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nicknameView = rootView.findViewById(R.id.tv_nickname);
        followingView = rootView.findViewById(R.id.tv_follow);
        descriptionView = rootView.findViewById(R.id.tv_description);
        followButton = rootView.findViewById(R.id.btn_follow);
    }

    private void bindFollowListener() {
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        followButton.setOnEventListener(new FollowButton.OnEventListener() {
            @Override
            public boolean onClick(View v) {
                // A logged-out tap opens login and returns true; false is returned only when
                // logged in.
                if (!CurrentData.isLogin()) {
                    Router.pageLogin(panelView.getContext());
                    return true;
                }
                return false;
            }

            @Override
            public void onRequesting() {
                // The button stays unclickable during the request; both onRelationshipChanged
                // callbacks make it clickable again.
                followButton.setClickable(false);
            }

            @Override
            public void onRelationshipChanged(RelationshipEnum relationship, boolean isChanged) {
                followButton.setClickable(true);
                // UN_FOLLOW and FOLLOW_ME_JUST show the follow label, and every other relationship
                // shows the followed label.
                if (relationship == RelationshipEnum.UN_FOLLOW || relationship == RelationshipEnum.FOLLOW_ME_JUST) {
                    followButton.setText(rootView.getContext().getResources().getText(R.string.string_panel_btn_relation_follow));
                } else {
                    followButton.setText(rootView.getContext().getResources().getText(R.string.string_panel_btn_relation_followed));
                }
                if (user != null) {
                    // The counts are redrawn from the stored user, which this callback does not
                    // modify.
                    updateFollowText();
                }
            }

            @Override
            public void onRelationshipChanged(boolean isSuccess, String errorMsg) {
                followButton.setClickable(true);
                if (!isSuccess) {
                    UIToast.show(panelView.getContext(), errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (eventListener != null) {
                    eventListener.onBackClick();
                }
                // Clearing drops the pending fetch, so a late response does not rebind the header
                // after back.
                disposables.clear();
                break;
            case R.id.btn_setting:
                Context context = rootView.getContext();
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                break;
            case R.id.btn_add_video:
                Activity activity = (Activity) rootView.getContext();
                if (activity == null) {
                    return;
                }
                // The click is reported before the video selector is launched.
                Reporter.getInstance().event(1, activity, 10000016, null);
                VideoSelectorActivity.prepareToStart(activity);
                break;
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        eventListener = onEventListener;
    }

    private void bindUser(UserBean bean) {
        Glide.with(avatarView)
                .load(bean.getAvatar())
                .apply(avatarOptions)
                .into(avatarView);
        nicknameView.setText(bean.getNickname());
        // A null or empty description hides the view with GONE, which collapses its space.
        if (TextUtils.isEmpty(bean.getDescription())) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(bean.getDescription());
        }

        // Comparing ids with the logged-in user picks between the self buttons and the follow
        // button.
        if (bean.getId() == CurrentData.getDefault().getId()) {
            showSelfActions(bean);
        } else {
            showOtherActions(bean);
        }
    }

    private void updateFollowText() {
        // For example, 12 following and 3 followers gives "12 <following label> · 3 <follower
        // label>", with both labels read from resources.
        followingView.setText(String.format(Locale.getDefault(), "%d %s · %d %s",
                user.getFollowing(), rootView.getResources().getText(R.string.string_panel_following), user.getFollowers(), rootView.getResources().getText(R.string.string_panel_follower)));
    }

    private void showSelfActions(UserBean bean) {
        followButton.setVisibility(View.INVISIBLE);
        // The settings and add-video click listeners are attached only in self mode.
        rootView.findViewById(R.id.btn_setting).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_video).setOnClickListener(this);
        rootView.findViewById(R.id.btn_setting).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_add_video).setVisibility(View.VISIBLE);
        updateFollowText();
    }

    private void showOtherActions(UserBean bean) {
        followButton.setVisibility(View.VISIBLE);
        // The follow button receives the user's id and current relationship to render its state.
        followButton.setData(bean.getId(), bean.getRelationship());
        rootView.findViewById(R.id.btn_setting).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.btn_add_video).setVisibility(View.INVISIBLE);
    }

    public void recycle() {
        EventBus.getDefault().unregister(this);
        // CompositeDisposable.clear disposes the pending request, and the container stays usable
        // afterwards.
        disposables.clear();
    }

    private void loadUserInfo(UserBean user) {
        GetUserInfoTask task = new GetUserInfoTask();
        task.setParams(user.getId());
        task.setListener(new BasicTask.ResponseListener<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                // The fetched copy replaces user, so later event checks and count text use the
                // server's data.
                PanelHeaderUserController.this.user = data;
                bindUser(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }

            @Override
            public void onComplete() {
            }
        });
        disposables.clear();
        // The previous request is disposed before the new one starts, so only the latest fetch can
        // call bindUser.
        disposables.add(RequestExecutor.getInstance().startRequest(task));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        // 如果本页面展示的用户的关注状态发生变化，那么我们要调整布局的状态
        if (user != null && user.getId() == event.getUid()) {

            // The relationship is stored on the kept user before the button is refreshed, so a
            // later rebind shows the same state.
            user.setRelationship(event.getRelationship());
            followButton.setData(user.getId(), user.getRelationship());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInfoChangedEvent event) {
        if (event.getStatus() == LoginInfoChangedEvent.Status.INFO_CHANGED
                && user != null && user.getId() == CurrentData.getDefault().getId()) {
            // Rebinds with the logged-in user's data without changing this.user, only while the
            // header shows the logged-in user's own profile.
            bindUser(CurrentData.getDefault());
        }
    }

    public interface OnEventListener {
        void onBackClick();
    }
}
