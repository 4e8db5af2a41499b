/*
 * Builds and drives the panel's header and its video list. The constructor wires the tag strip,
 * the login button, the avatar and search to this class, hands the list to PanelPresenter2, and
 * listens to VideoManager for tag changes and to EventBus for login changes. Tapping the avatar
 * inflates a user header into the panel, which must be a ConstraintLayout for ConstraintSet to
 * clone it, and adds that user's videos to the list; back, the header's back button, a tag choice
 * or a logout leave that page. shownUser is the state these paths share, and release undoes both
 * registrations.
 */
package com.yixia.hetun.player;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.log.LogRouter;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.util.DensityUtils;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.SettingActivity;
import com.yixia.hetun.adapter.PanelSortListAdapter;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ItemChangeListener;
import com.yixia.hetun.callback.VideoItemListener;
import com.yixia.hetun.channel.VideoManager;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.scene.PanelView;
import com.yixia.hetun.view.TransformersViewGroup;
import com.yixia.hetun.utils.FollowButton;
import com.yixia.hetun.utils.Router;
import com.yixia.upload.manger.YiXiaUploadServive;
import com.yixia.video.lib.VideoSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives the bottom panel: the default header (the tags, search, login or the member's avatar),
 * the header of a user's page, and the video list through PanelPresenter2.
 */
public class PanelPresenter implements View.OnClickListener {

    private final PanelView panelView;
    private final PanelPresenter2 listPresenter;
    private final VideoManager videoManager = VideoManager.getInstance();
    private final PanelSortListAdapter sortAdapter = new PanelSortListAdapter();
    private final View loginButton;
    private final ImageView avatarView;
    private final VideoItemListener tagsListener;
    private PanelPresenterListener listener;

    /**
     * userHeader and shownUser are set together by showUser and cleared together by closeUser and
     * selectTag; a non-null shownUser is what onBackPressed, the logout event and selectTag test
     * for an open user page.
     */
    private View userHeader;
    private UserBean shownUser;
    private boolean active = true;

    public PanelPresenter(PanelView panelView) {
        this.panelView = panelView;
        View header = panelView.getDefaultHeaderView();
        RecyclerView sortList = header.findViewById(R.id.panel_sort_list);
        sortList.setLayoutManager(new LinearLayoutManager(panelView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A tap on the strip passes only a position; selectTag looks the tag up in the adapter
        // again, so the position must index the adapter's items.
        sortAdapter.setItems(videoManager.getTags());
        sortAdapter.attach(sortList, (view, position) -> selectTag(position));
        loginButton = header.findViewById(R.id.btn_login);
        avatarView = header.findViewById(R.id.panel_default_header_avatar_iv);
        loginButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        header.findViewById(R.id.search_btn).setOnClickListener(this);
        // bindMember touches loginButton and avatarView, so it has to run after both fields are
        // assigned above, and before any session change can arrive through the bus.
        bindMember();

        listPresenter = new PanelPresenter2(panelView);
        // Selections made on the list side are mirrored into the tag strip, and an item change
        // switches the list to that tag page.
        listPresenter.setRecordListener(new ItemChangeListener() {
            @Override
            public void onItemSelected(TagVideoPage selectedItem) {
                markSelected(selectedItem);
            }

            @Override
            public void onItemChanged(int position, TagVideoPage tagPage) {
                listPresenter.switchList(position, tagPage, false);
            }
        });
        tagsListener = new TagsListener();
        videoManager.addListener(tagsListener);
        // Registers onEvent for LoginInfoChangedEvent on the main thread; release unregisters it.
        EventBus.getDefault().register(this);
    }

    public void setListener(PanelPresenterListener listener) {
        this.listener = listener;
    }

    /** Shows the user's page: the user's header above the user's videos. */
    public void showUser(UserBean user, boolean withAnim) {
        if (user == null) return;
        // A second user page replaces the first: the old header is removed before a new one takes
        // the same id, so the constraints below act on one view only.
        if (userHeader != null) {
            panelView.removeView(userHeader);
        }
        shownUser = user;
        userHeader = LayoutInflater.from(panelView.getContext()).inflate(R.layout.view_panel_header_user, panelView, false);
        // ConstraintSet addresses views by id, so the header needs this id before it can be
        // constrained.
        userHeader.setId(R.id.panel_header_use);
        bindUser(userHeader, user);
        panelView.addView(userHeader);
        ConstraintSet set = new ConstraintSet();
        // clone copies the constraints of every current child, so applyTo keeps them and only adds
        // the header's.
        set.clone(panelView);
        set.constrainHeight(R.id.panel_header_use, ConstraintSet.WRAP_CONTENT);
        set.constrainWidth(R.id.panel_header_use, ConstraintSet.MATCH_CONSTRAINT);
        set.connect(R.id.panel_header_use, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(R.id.panel_header_use, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // The header spans the panel from start to end and sits 12dp above the top of the video
        // list's parent, growing upward with its content.
        set.connect(R.id.panel_header_use, ConstraintSet.BOTTOM, R.id.panel_list_video_parent, ConstraintSet.TOP,
                DensityUtils.dp2px(panelView.getContext(), 12));
        set.applyTo(panelView);
        panelView.animateHeaderIn(withAnim);
        listPresenter.addUserVideos(user);
    }

    /** Back closes the user's page, or else the open panel itself (its parent pulls it down). */
    public boolean onBackPressed() {
        // With no user page open, back hides the whole panel through its parent, which must be a
        // TransformersViewGroup for this cast; both branches return true, so back is always
        // consumed here.
        if (shownUser == null) {
            ((TransformersViewGroup) panelView.getParent()).hide();
            return true;
        }
        closeUser();
        return true;
    }

    private void closeUser() {
        // State is cleared before the header animates out, so a second back press right after
        // already takes the hide-the-panel branch.
        shownUser = null;
        userHeader = null;
        panelView.animateHeaderOut(false);
        listPresenter.removeUserVideos();
    }

    public void resumePanel() {
        // Reading the session again shows a login or logout that happened while the panel was
        // paused.
        active = true;
        bindMember();
    }

    public void pausePanel() {
        active = false;
    }

    public void onResume() {
        // Redraws the tag strip from its items, so selected flags changed while the screen was
        // away show up.
        sortAdapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void release() {
        // Undoes the constructor's registration with the manager, releases the list presenter and
        // the view, then leaves the bus.
        videoManager.removeListener(tagsListener);
        listPresenter.release();
        panelView.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles taps from both headers: search, login and avatar from the default one, and back,
        // setting and add video from the user header, where bindUser sets this class as their
        // listener.
        if (id == R.id.search_btn) {
            if (listener != null) listener.onSearchClick();
        } else if (id == R.id.btn_login) {
            Router.pageLogin(v.getContext());
        } else if (id == R.id.panel_default_header_avatar_iv) {
            // The avatar is visible only while logged in (see bindMember), so this opens the
            // member's own page.
            showUser(MemberSession.getMember(), true);
        } else if (id == R.id.btn_back) {
            closeUser();
        } else if (id == R.id.btn_setting) {
            v.getContext().startActivity(new Intent(v.getContext(), SettingActivity.class));
        } else if (id == R.id.btn_add_video) {
            // The button's context is cast to an Activity; the tap is logged, the video picker
            // opens and the upload service starts.
            Activity activity = (Activity) v.getContext();
            LogRouter.log(1, activity.getClass().getName(), 10000016, null);
            VideoSelectorActivity.start(activity);
            YiXiaUploadServive.startWithEvent(activity.getApplicationContext(), activity.getPackageName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInfoChangedEvent event) {
        bindMember();
        // bindMember has already swapped the avatar for the login button; a logout also closes an
        // open user page, since it may be the member's own.
        if (event.getStatus() == LoginInfoChangedEvent.Status.LOGOUT && shownUser != null) {
            closeUser();
        }
    }

    private void selectTag(int position) {
        TagVideoPage tag = sortAdapter.getItem(position);
        // A position with no tag behind it is ignored.
        if (tag == null) return;
        // Choosing a tag leaves an open user page like closeUser does, but without
        // removeUserVideos; the list is switched to the chosen tag below.
        if (shownUser != null) {
            shownUser = null;
            userHeader = null;
            panelView.animateHeaderOut(false);
        }
        markSelected(tag);
        listPresenter.switchList(position, tag, false);
    }

    private void markSelected(TagVideoPage selected) {
        // Each tag is compared by identity, so only the very object passed in stays selected; a
        // null argument clears every tag.
        for (TagVideoPage tag : videoManager.getTags()) {
            tag.setSelected(tag == selected);
        }
        // The manager's selected tag gets the same identity test, so it is cleared too when
        // another tag is chosen.
        if (videoManager.getSelectedTag() != null) {
            videoManager.getSelectedTag().setSelected(videoManager.getSelectedTag() == selected);
        }
        sortAdapter.notifyDataSetChanged();
    }

    private void bindMember() {
        boolean loggedIn = MemberSession.isLoggedIn();
        // INVISIBLE rather than GONE keeps the space of both views, so the header does not shift
        // when the login state changes.
        loginButton.setVisibility(loggedIn ? View.INVISIBLE : View.VISIBLE);
        avatarView.setVisibility(loggedIn ? View.VISIBLE : View.INVISIBLE);
        if (loggedIn) {
            // Loads the member's avatar, showing the default avatar while loading and when loading
            // fails.
            Glide.with(avatarView).load(MemberSession.getMember().getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.image_default_avatar).error(R.drawable.image_default_avatar))
                    .into(avatarView);
        }
    }

    private void bindUser(View header, UserBean user) {
        ImageView avatar = header.findViewById(R.id.iv_avatar);
        Glide.with(avatar).load(user.getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.image_default_avatar).error(R.drawable.image_default_avatar))
                .into(avatar);
        ((TextView) header.findViewById(R.id.tv_nickname)).setText(user.getNickname());
        ((TextView) header.findViewById(R.id.tv_follow)).setText(panelView.getResources().getString(R.string.string_panel_following)
                + " " + user.getFollowing() + "  " + panelView.getResources().getString(R.string.string_panel_follower) + " " + user.getFollowers());
        ((TextView) header.findViewById(R.id.tv_description)).setText(user.getDescription());
        // isLoggedIn is checked first, so getMember is never called when no one is logged in; mine
        // shows setting and add video and hides follow.
        boolean mine = MemberSession.isLoggedIn() && user.getMemberId() == MemberSession.getMember().getMemberId();
        header.findViewById(R.id.btn_back).setOnClickListener(this);
        header.findViewById(R.id.btn_setting).setVisibility(mine ? View.VISIBLE : View.GONE);
        header.findViewById(R.id.btn_setting).setOnClickListener(this);
        header.findViewById(R.id.btn_add_video).setVisibility(mine ? View.VISIBLE : View.GONE);
        header.findViewById(R.id.btn_add_video).setOnClickListener(this);
        final FollowButton followButton = header.findViewById(R.id.btn_follow);
        followButton.setVisibility(mine ? View.GONE : View.VISIBLE);
        // The follow button gets the user's id and relationship, and its label is set from the
        // same relationship.
        followButton.updateRelationship(user.getMemberId(), user.getRelationship());
        setFollowText(followButton, user.getRelationship());
        followButton.setOnEventListener(new FollowButton.OnFollowEventListener() {
            @Override
            public boolean onClick(View v) {
                // A logged-out tap opens the login page and returns true; a logged-in tap returns
                // false.
                if (!MemberSession.isLoggedIn()) {
                    Router.pageLogin(v.getContext());
                    return true;
                }
                return false;
            }

            @Override
            public void onRequestStart() {
                // The button stays unclickable while a request is in flight, which blocks a second
                // tap, until a relationship result arrives.
                followButton.setClickable(false);
            }

            @Override
            public void onRelationshipChanged(RelationshipEnum relationship, boolean result) {
                followButton.setClickable(true);
                // The new relationship is written back into the user bean, so the bean and the
                // label agree.
                user.setRelationship(relationship);
                setFollowText(followButton, relationship);
            }

            @Override
            public void onFollowResult(boolean success, String msg) {
                // The message is shown whether the follow succeeded or not.
                ToastUtils.showToast(panelView.getContext(), msg);
            }
        });
    }

    private void setFollowText(TextView button, RelationshipEnum relationship) {
        // Follow shows for UN_FOLLOW and FOLLOW_ME_JUST, where the member does not follow the user
        // yet; every other relationship shows followed.
        button.setText(relationship == RelationshipEnum.UN_FOLLOW || relationship == RelationshipEnum.FOLLOW_ME_JUST
                ? R.string.string_panel_btn_relation_follow : R.string.string_panel_btn_relation_followed);
    }

    /** Shows the tags again when the manager has loaded them. */
    private class TagsListener implements VideoItemListener {
        @Override
        public void onItemClick(TagVideoPage tagPage) {
            // An item click from the manager reloads the strip with the manager's current tags;
            // toggles and moves only redraw it.
            sortAdapter.setItems(videoManager.getTags());
        }

        @Override
        public void onItemPositionChanged(TagVideoPage tagPage, int position) {
        }

        @Override
        public void onItemActionFailed(TagVideoPage tagPage, int position, String errorMessage) {
        }

        @Override
        public void onItemVideoChanged(TagVideoPage tagPage, VideoBean videoBean, int position) {
        }

        @Override
        public void onItemToggled(TagVideoPage tagPage, boolean isOpen) {
            sortAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRemoved(TagVideoPage tagPage) {
        }

        @Override
        public void onItemMoved(TagVideoPage tagPage, int position) {
            sortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The owner of the panel handles search, since the presenter only forwards the tap.
     */
    public interface PanelPresenterListener {
        void onSearchClick();
    }
}
