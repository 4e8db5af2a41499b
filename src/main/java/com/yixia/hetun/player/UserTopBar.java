/*
 * Drives a profile screen's top bar. On the member's own profile it shows an upload action; on
 * anyone else's it shows the nickname and a follow button. The constructor registers with the
 * default EventBus, so unregisterEvents must be called later. bindUser decides between self and
 * other by member id. setHeaderAlpha then fades the nickname and follow button and reads the user
 * stored by bindUser. Relationship events update that user, and a video-selector finish event
 * closes the host activity.
 */
package com.yixia.hetun.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.log.LogRouter;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.utils.FollowButton;
import com.yixia.hetun.utils.Router;
import com.yixia.upload.manger.YiXiaUploadServive;
import com.yixia.video.lib.VideoSelectorActivity;
import com.yixia.video.lib.model.VideoSelectorFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息页top bar
 * 
 * 
 */
public class UserTopBar implements View.OnClickListener {

	private View rootView;

	private Context context;

	private ImageView backButton;

	private TextView uploadText;

	private TextView nicknameText;

	private FollowButton followButton;

	private AlphaAnimation fadeAnimation;

	private UserBean user;

	/**
	 * Set true in bindUser when the bound user is the session member; while it is true,
	 * setHeaderAlpha does nothing.
	 */
	private boolean isSelf;

	public UserTopBar(View view) {
		rootView = view;
		context = rootView.getContext();
		EventBus.getDefault().register(this);
		bindViews();
		bindListeners();
		initAnimation();
	}

	/**
	 * After a 500 ms delay the button fades from opaque to clear over 200 ms and stays clear
	 * because of fillAfter. It is built once and reused.
	 */
	private void initAnimation() {
		fadeAnimation = new AlphaAnimation(1f, 0.0f);
		fadeAnimation.setStartOffset(500L);
		fadeAnimation.setDuration(200L);
		fadeAnimation.setFillAfter(true);
	}

	private void bindViews() {
		backButton = (ImageView) rootView.findViewById(R.id.iv_left);
		uploadText = (TextView) rootView.findViewById(R.id.tv_upload);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		followButton = (FollowButton) rootView.findViewById(R.id.btn_follow);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		uploadText.setOnClickListener(this);
		followButton.setOnEventListener(followListener);
	}

	/**
	 * A null bean is ignored. In self mode the follow button and nickname are hidden and the
	 * nickname is cleared, leaving only upload. Otherwise the nickname shows and
	 * updateFollowButton styles the button.
	 */
	public void bindUser(UserBean userBean) {
		if (userBean == null) {
			return;
		}
		this.user = userBean;

		if (user.getMemberId() == MemberSession.getMember().getMemberId()) {
			isSelf = true;
		}

		if (isSelf) {
			uploadText.setVisibility(View.VISIBLE);
			nicknameText.setVisibility(View.GONE);
			followButton.setVisibility(View.GONE);
			nicknameText.setText("");
		} else {
			uploadText.setVisibility(View.GONE);
			nicknameText.setVisibility(View.VISIBLE);
			followButton.updateRelationship(user.getMemberId(), user.getRelationship());
			nicknameText.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
			updateFollowButton(user.getRelationship());
		}
	}

	/**
	 * Unfollowed states cancel any running fade and re-enable the button. Any other value,
	 * including null, disables it and starts the fade, so it is fully clear about 700 ms later
	 * (500 ms offset plus 200 ms duration).
	 */
	private void updateFollowButton(RelationshipEnum relationship) {
		if (relationship == RelationshipEnum.UN_FOLLOW || relationship == RelationshipEnum.FOLLOW_ME_JUST) {
			followButton.setBackgroundResource(R.drawable.btn_user_header_unfollow);
			if (fadeAnimation != null) {
				fadeAnimation.cancel();
			}
			followButton.setEnabled(true);
		} else {
			followButton.setBackgroundResource(R.drawable.btn_user_header_followed);
			followButton.startAnimation(fadeAnimation);
			followButton.setEnabled(false);
		}
	}

	/**
	 * Needs a prior bindUser, since user is read without a null check. For followed or mutual
	 * users the button is hidden rather than faded. Otherwise it is shown with the given alpha, so
	 * 0.5 draws it half transparent. The nickname takes the same alpha.
	 */
	public void setHeaderAlpha(float alpha) {
		if (isSelf) {
			return;
		}
		if (user.getRelationship() == RelationshipEnum.FOLLOWED
				|| user.getRelationship() == RelationshipEnum.MUTUAL_FOLLOW) {
			if (followButton.getVisibility() == View.VISIBLE) {
				followButton.setVisibility(View.GONE);
			}
		} else {
			followButton.setVisibility(View.VISIBLE);
			followButton.setAlpha(alpha);
		}
		nicknameText.setAlpha(alpha);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RelationshipChangedEvent event) {
		// Only events for the bound user apply. Updating the stored relationship changes what
		// setHeaderAlpha does on its next call.
		if (user != null && user.getMemberId() == event.getUserId()) {
			user.setRelationship(event.getRelationship());
			followButton.updateRelationship(user.getMemberId(), user.getRelationship());
		}
	}

	/**
	 * Any non-null finish event from the video selector closes this screen, with the context cast
	 * to Activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventForFinish(VideoSelectorFinishEvent event) {
		Activity activity = (Activity) context;
		if (event != null) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_left) {
			Activity activity = (Activity) context;
			if (activity == null) {
				return;
			}
			activity.finish();
		} else if (view.getId() == R.id.tv_upload) {
			Activity activity = (Activity) context;
			if (activity == null) {
				return;
			}
			// Logs the tap under the activity's class name, then opens the video selector and
			// starts the upload service with the application context and package name.
			LogRouter.log(1, activity.getClass().getName(), 10000016, null);
			VideoSelectorActivity.start(activity);
			YiXiaUploadServive.startWithEvent(activity.getApplicationContext(), activity.getPackageName());
		}
	}

	public void unregisterEvents() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Same login gate as the profile header. Clicks stay off between request start and the
	 * relationship result, and that result restyles the button and may start its fade.
	 */
	private FollowButton.OnFollowEventListener followListener = new FollowButton.OnFollowEventListener() {

		@Override
		public boolean onClick(View v) {
			if (!MemberSession.isLoggedIn()) {
				Router.pageLogin(context);
				return true;
			}
			return false;
		}

		@Override
		public void onRequestStart() {
			followButton.setClickable(false);
		}

		@Override
		public void onRelationshipChanged(RelationshipEnum relationship, boolean result) {
			followButton.setClickable(true);
			updateFollowButton(relationship);
		}

		@Override
		public void onFollowResult(boolean isFollow, String message) {
			ToastUtils.showToast(context.getApplicationContext(), message);
		}
	};
}
