/*
 * Profile screen for a user passed as the "user" extra. The header and top bar are bound to that
 * user, and a pager shows a works tab plus a likes tab only on the signed-in member's own profile.
 * With "fetchUserInfo" set, member info is refetched and both views are rebound with the response.
 * The app bar's collapse offset drives the title alpha and each fragment's empty-view margin. The
 * fragments report counts through ScrollListener, and these counts become tab titles. launch
 * builds the intent these extras are read from.
 */
package com.yixia.hetun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.UserFragmentAdapter;
import com.yixia.hetun.api.general.MemberInfoRequest;
import com.yixia.hetun.fragment.BaseUserVideoFragment;
import com.yixia.hetun.fragment.UserLikeFragment;
import com.yixia.hetun.fragment.UserWorkFragment;
import com.yixia.base.activity.BasicActivity;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.player.UserProfileHeader;
import com.yixia.hetun.player.UserTopBar;
import com.yixia.hetun.view.CustomViewPager;
import com.yixia.hetun.view.UserTableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserInfoActivity extends BasicActivity implements ViewPager.OnPageChangeListener, BaseUserVideoFragment.ScrollListener {
    private UserProfileHeader userInfoHeader;
    private CustomViewPager viewPager;
    private UserFragmentAdapter adapter;
    private UserTopBar userInfoTitle;
    private UserTableLayout tableLayout;
    private List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private UserWorkFragment workFragment;
    private UserLikeFragment likeFragment;
    private UserBean user;
    /**
     * True only when the profile's member id equals the session member's id.
     */
    private boolean isSelf;
    private boolean fetchUserInfo;

    @Override protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override protected void initExtra() {

    }

    @Override protected void initViews() {
        viewPager = findViewById(R.id.viewpager);
        viewPager.setScanScroll(true);
        tableLayout = findViewById(R.id.usertablayout);
        appBarLayout = findViewById(R.id.appbarlayout);
        tableLayout.setViewPager(viewPager);
        userInfoHeader = new UserProfileHeader(findViewById(R.id.view_user_info_layout));
        userInfoTitle = new UserTopBar(findViewById(R.id.view_user_info_title_layout));
    }

    @Override protected boolean shouldInit() {
        return true;
    }

    @Override protected void initData() {
        if (getIntent() != null) {
            user = getIntent().getParcelableExtra("user");
            fetchUserInfo = getIntent().getBooleanExtra("fetchUserInfo", false);
        }
        // Without a user there is nothing to bind, so the screen closes before any fragment is
        // created.
        if (user == null) {
            finish();
            return;
        }
        if (user.getMemberId() == MemberSession.getMember().getMemberId()) {
            isSelf = true;
        }
        // One bundle is shared as arguments by both fragments.
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("user", user);

        userInfoHeader.bindUser(user);
        userInfoTitle.bindUser(user);
        fragments = new ArrayList<>();
        workFragment = new UserWorkFragment();
        workFragment.setArguments(mBundle);
        workFragment.setScrollListener(this);
        fragments.add(workFragment);
        titles.add(getString(R.string.title_user_info_work));

        // The pager therefore holds one or two pages: position 0 is works and position 1, when
        // present, is likes.
        if (isSelf) {
            likeFragment = new UserLikeFragment();
            likeFragment.setArguments(mBundle);
            likeFragment.setScrollListener(this);
            fragments.add(likeFragment);
            titles.add(getString(R.string.title_user_info_like));
        }

        adapter = new UserFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tableLayout.setIsSelf(isSelf);
        tableLayout.setSelect(UserTableLayout.UserTab.TAB_WORK);

        if (fetchUserInfo) {
            loadUserInfo(user.getMemberId());
        }
    }

    private void loadUserInfo(long memberId) {
        MemberInfoRequest api = new MemberInfoRequest();
        api.setMemberId(memberId);
        api.setCallback(new ApiRequest.ApiCallback<UserBean>() {
            @Override public void onSuccess(UserBean data) {
                // The response rebinds the same views that were bound from the intent extra,
                // replacing that data.
                if (userInfoHeader != null) {
                    userInfoHeader.bindUser(data);
                }
                if (userInfoTitle != null) {
                    userInfoTitle.bindUser(data);
                }
            }

            @Override public void onComplete() {

            }

            @Override public void onError(int code, String msg) {

            }
        });
        disposables.add(RequestManager.getInstance().submit(api));
    }

    @Override protected void initListeners() {
        viewPager.addOnPageChangeListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int maxOffset = appBarLayout.getTotalScrollRange();
                // The offset is 0 when expanded and falls to minus the total scroll range when
                // collapsed; for example, a range of 300 and an offset of -150 give an alpha of
                // 0.5, and the zero case skips the division.
                float headerAlpha = i == 0 ? 0:Math.abs(i) * 1.0F / maxOffset;
                userInfoTitle.setHeaderAlpha(headerAlpha);

                // likeFragment is null on other users' profiles.
                if (likeFragment != null) {
                    likeFragment.updateEmptyMargin(i);
                }
                if (workFragment != null) {
                    workFragment.updateEmptyMargin(i);
                }
            }
        });
    }

    @Override public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both views are created in initViews, so they exist even when initData finished early.
        userInfoHeader.unregisterEvents();
        userInfoTitle.unregisterEvents();
    }

    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override public void onPageSelected(int position) {
        // Keeps the tab bar in step with pages changed by swiping.
        if (position == 0) {
            tableLayout.setSelect(UserTableLayout.UserTab.TAB_WORK);
        } else if (position == 1) {
            tableLayout.setSelect(UserTableLayout.UserTab.TAB_LIKE);
        }
    }

    @Override public void onPageScrollStateChanged(int i) {

    }

    @Override public void onScrollStopped(int count) {
        // onScrollStopped updates the works tab title and onScrollChanged the likes tab title; for
        // example, a count of 12 gives "12 " followed by the tab name.
        tableLayout.setTabTitle(UserTableLayout.UserTab.TAB_WORK,
                String.format(Locale.getDefault(), "%d %s", count, getString(R.string.title_user_info_work)));
    }

    @Override public void onScrollChanged(int count) {
        tableLayout.setTabTitle(UserTableLayout.UserTab.TAB_LIKE,
                String.format(Locale.getDefault(), "%d %s", count, getString(R.string.title_user_info_like)));
    }

    /**
     * Sends the extras that initData reads: "user", and "fetchUserInfo" to request a refresh.
     */
    public static void launch(Context context, UserBean user, boolean fetchUserInfo) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("fetchUserInfo", fetchUserInfo);
        context.startActivity(intent);
    }
}
