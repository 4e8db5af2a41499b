/*
 * Fills a profile header inside a given root view with one user's avatar, counts, badges and
 * follow state, and sends its taps to the edit, setting and follow-list screens. The constructor
 * builds the Glide options, registers with the default EventBus, looks up the child views and
 * wires listeners, so the owner must later call unregisterEvents. bindUser stores the user and
 * picks the self or other layout by comparing member ids with the session member. Relationship and
 * login events then update that stored user or rebind it. Follow-button taps go through
 * followListener, which sends logged-out users to login and redraws the button when a follow
 * request ends.
 */
package com.yixia.hetun.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.DensityUtils;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.FollowingFollowerActivity;
import com.yixia.hetun.activity.SettingActivity;
import com.yixia.hetun.activity.SettingPersonalActivity;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent.Status;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.library.e.NumberFormatter;
import com.yixia.hetun.utils.FollowButton;
import com.yixia.hetun.utils.Router;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息页header
 *
 */
public class UserProfileHeader implements View.OnClickListener {

	private View rootView;

	private Context context;

	private ImageView avatarView;

	private ImageView verifyIcon;

	private ImageView sexIcon;

	private TextView praiseCountText;

	private TextView followCountText;

	private TextView fansCountText;

	private TextView editText;

	private ImageView settingIcon;

	private TextView nicknameText;

	private TextView verifyText;

	private TextView memberIdText;
	private TextView descText;

	private FollowButton followButton;
	private TextView reportText;

	private ViewGroup selfLayout;
	private ViewGroup otherLayout;
	private ViewGroup praiseLayout;
	private ViewGroup followLayout;
	private ViewGroup fansLayout;

	/**
	 * Last user passed to bindUser; null until the first non-null bind, and read again by the
	 * event handlers and by onClick for the list intents.
	 */
	private UserBean user;

	/**
	 * Built once in the constructor and reused for every avatar load.
	 */
	private RequestOptions requestOptions;

	/**
	 * Set true in bindUser when the bound user is the session member; the INFO_CHANGED branch only
	 * rebinds when it is true.
	 */
	private boolean isSelf;

	/**
	 * Registering here means each header must be paired with unregisterEvents, or the default
	 * EventBus keeps holding this object and, through it, its context.
	 */
	public UserProfileHeader(View view) {
		rootView = view;
		context = rootView.getContext();
		initRequestOptions();
		EventBus.getDefault().register(this);
		bindViews();
		bindListeners();
	}

	/**
	 * Avatars decode as RGB_565, are cropped to a circle and resized to 100dp by 100dp converted
	 * to pixels by DensityUtils. The default avatar shows both while loading and when loading
	 * fails.
	 */
	private void initRequestOptions() {
		requestOptions = new RequestOptions()
				.format(DecodeFormat.PREFER_RGB_565)
				.circleCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.priority(Priority.HIGH)
				.placeholder(R.drawable.image_default_avatar)
				.error(R.drawable.image_default_avatar)
				.override(DensityUtils.dpToPx(context, 100.0F), DensityUtils.dpToPx(context, 100.0F));
	}

	/**
	 * bindListeners dereferences these fields next, so the layout must contain each id with a
	 * matching view type.
	 */
	private void bindViews() {
		avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
		verifyIcon = (ImageView) rootView.findViewById(R.id.tag_is_verify);
		verifyText = (TextView) rootView.findViewById(R.id.tv_verify);
		sexIcon = (ImageView) rootView.findViewById(R.id.iv_sex);
		praiseCountText = (TextView) rootView.findViewById(R.id.tv_praise);
		followCountText = (TextView) rootView.findViewById(R.id.tv_follow);
		fansCountText = (TextView) rootView.findViewById(R.id.tv_fans);
		editText = (TextView) rootView.findViewById(R.id.tv_edit);
		settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		memberIdText = (TextView) rootView.findViewById(R.id.tv_memberid);
		descText = (TextView) rootView.findViewById(R.id.tv_desc);
		followButton = (FollowButton) rootView.findViewById(R.id.btn_other_follow);
		reportText = (TextView) rootView.findViewById(R.id.tv_other_report);

		selfLayout = (ViewGroup) rootView.findViewById(R.id.self_layout);
		otherLayout = (ViewGroup) rootView.findViewById(R.id.other_layout);
		praiseLayout = (ViewGroup) rootView.findViewById(R.id.layout_praise);
		followLayout = (ViewGroup) rootView.findViewById(R.id.layout_follow);
		fansLayout = (ViewGroup) rootView.findViewById(R.id.layout_fans);
	}

	/**
	 * Plain views report to onClick, while the follow button reports through followListener
	 * instead.
	 */
	private void bindListeners() {
		editText.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		reportText.setOnClickListener(this);

		praiseLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);

		followButton.setOnEventListener(followListener);
	}

	/**
	 * A null bean is ignored and leaves the previous binding on screen. Otherwise every text, icon
	 * and visibility below is overwritten, which lets the login event call this again to refresh.
	 */
	public void bindUser(UserBean userBean) {
		if (userBean == null) {
			return;
		}
		this.user = userBean;

		Glide.with(context).load(user.getAvatar()).apply(requestOptions).into(avatarView);

		if (user.getMemberId() == MemberSession.getMember().getMemberId()) {
			isSelf = true;
		}
		// The self layout holds the edit and setting controls, and the other layout holds follow
		// and report.
		if (isSelf) {
			selfLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.GONE);
		} else {
			selfLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.VISIBLE);
			// The button's own state gets the target id and relationship first, then
			// updateFollowButton draws the matching look.
			followButton.updateRelationship(user.getMemberId(), user.getRelationship());
			updateFollowButton(user.getRelationship());
		}
		// Sex 1 shows the male icon and 2 the female icon. Any other value hides the icon with
		// INVISIBLE, so it keeps its space in the layout.
		if (user.getSex() == 1) {
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageResource(R.drawable.ic_male);
		} else if (user.getSex() == 2) {
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageResource(R.drawable.ic_female);
		} else {
			sexIcon.setVisibility(View.INVISIBLE);
		}
		// An empty or null description falls back to the default description string.
		if (!TextUtils.isEmpty(user.getDescription())) {
			descText.setText(user.getDescription());
		} else {
			descText.setText(R.string.string_default_user_des);
		}

		// With cert info present, the text is the prefix string, one space, then the info. For
		// example, prefix "P" and info "Q" give "P Q".
		if (TextUtils.isEmpty(user.getCertInfo())) {
			verifyText.setVisibility(View.GONE);
		} else {
			verifyText.setText(String.format(Locale.getDefault(), "%s %s",
					context.getString(R.string.string_verify_prefix), user.getCertInfo()));
			verifyText.setVisibility(View.VISIBLE);
		}
		// A cert type above zero shows the badge. Zero or below hides it but keeps its space.
		verifyIcon.setVisibility(user.getCertType() > 0 ? View.VISIBLE : View.INVISIBLE);

		nicknameText.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
		// Shows the prefix, a space and the decimal id, and the pattern also leaves a trailing
		// space.
		memberIdText.setText(String.format(Locale.getDefault(), "%s %d ",
				context.getString(R.string.user_info_id_prefix), user.getMemberId()));
		praiseCountText.setText(NumberFormatter.formatCountWithContext(context, user.getHasPraise()));
		followCountText.setText(NumberFormatter.formatCountWithContext(context, user.getFollowing()));
		fansCountText.setText(NumberFormatter.formatCountWithContext(context, user.getFollowers()));
	}

	/**
	 * Not following and follow-me-only both get the "to follow" style with no icon. Mutual and
	 * followed get the edit background with a left icon. Any other value, including null, leaves
	 * the button unchanged.
	 */
	private void updateFollowButton(RelationshipEnum relationship) {
		if (relationship == RelationshipEnum.UN_FOLLOW || relationship == RelationshipEnum.FOLLOW_ME_JUST) {
			followButton.setCompoundDrawables(null, null, null, null);
			followButton.setBackgroundResource(R.drawable.bg_common_edit_tofollow);
			followButton.setText(R.string.user_info_tofollow);
		} else if (relationship == RelationshipEnum.MUTUAL_FOLLOW) {
			followButton.setBackgroundResource(R.drawable.bg_common_edit);
			setButtonIcon(followButton, R.drawable.ic_user_follow_together);
			followButton.setText(R.string.user_info_follow_together);
		} else if (relationship == RelationshipEnum.FOLLOWED) {
			followButton.setBackgroundResource(R.drawable.bg_common_edit);
			setButtonIcon(followButton, R.drawable.ic_user_follow);
			followButton.setText(R.string.user_info_followed);
		}
	}

	/**
	 * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
	 * set to its minimum size.
	 */
	private void setButtonIcon(FollowButton button, @DrawableRes int id) {
		Drawable drawable = context.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		button.setCompoundDrawables(drawable, null, null, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RelationshipChangedEvent event) {
		// Only events for the bound user apply. The stored bean is updated so later list intents
		// carry the new relationship. Only the button's internal state changes here; its drawn
		// style does not.
		if (user != null && user.getMemberId() == event.getUserId()) {
			user.setRelationship(event.getRelationship());
			followButton.updateRelationship(user.getMemberId(), user.getRelationship());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoginInfoChangedEvent event) {
		// When the header shows the logged-in member, INFO_CHANGED rebinds it from the session
		// member. LOGOUT closes the host screen.
		if (event.getStatus() == Status.INFO_CHANGED && isSelf) {
			bindUser(MemberSession.getMember());
		} else if (event.getStatus() == Status.LOGOUT) {
			finishActivity();
		}
	}

	/**
	 * The context comes from the root view and is cast to Activity, so a non-Activity context
	 * makes this throw ClassCastException.
	 */
	private void finishActivity() {
		if (context == null) {
			return;
		}
		Activity activity = (Activity) context;
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View view) {
		// Following and fans both open the same activity with the bound user as the "user" extra.
		// The follow layout sends flag 1 and the fans layout sends flag 2.
		if (view.getId() == R.id.tv_edit) {
			context.startActivity(new Intent(context, SettingPersonalActivity.class));
		} else if (view.getId() == R.id.iv_setting) {
			context.startActivity(new Intent(context, SettingActivity.class));
		} else if (view.getId() == R.id.tv_other_report) {
			onReport();
		} else if (view.getId() == R.id.layout_follow) {
			Intent intent = new Intent(context, FollowingFollowerActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("user", user);
			context.startActivity(intent);
		} else if (view.getId() == R.id.layout_fans) {
			Intent intent = new Intent(context, FollowingFollowerActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("user", user);
			context.startActivity(intent);
		}
	}

	private void onReport() {

	}

	/**
	 * Undoes the registration made in the constructor and should be called once the header is no
	 * longer shown.
	 */
	public void unregisterEvents() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * onClick returns true after sending a logged-out user to login, and false otherwise. Clicks
	 * stay off from request start until the relationship result re-enables them and redraws the
	 * button. Toasts use the application context.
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
