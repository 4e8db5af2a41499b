/*
 * Hosts a FollowingFollowerFragment in the fragment container and hands it the flag and user
 * extras the activity was started with. initViews checks both extras and finishes the activity if
 * either is missing, so the fragment is only created with a flag other than -1 and a non-null
 * UserBean.
 */
package com.yixia.hetun.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.yixia.hetun.R;
import com.yixia.hetun.fragment.FollowingFollowerFragment;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.library.bean.UserBean;

public class FollowingFollowerActivity extends BaseActivity {
    private FollowingFollowerFragment fragment;

    @Override protected int getLayoutId() {
        return R.layout.activity_following_follower;
    }

    @Override protected void findViews() {

    }

    @Override protected void bindListeners() {

    }

    @Override protected boolean initTitle() {
        return true;
    }

    @Override protected void initViews() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // -1 is the default that marks a missing flag extra.
        int flag = getIntent().getIntExtra("flag", -1);
        UserBean userBean = getIntent().getParcelableExtra("user");
        if (flag == -1 || userBean == null) {
            finish();
            return;
        }

        fragment = new FollowingFollowerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putParcelable("user", userBean);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, in which case the transaction is not part of that saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override protected void loadData() {

    }

    @Override public void onClick(View v) {
        // Only the btn_back view is handled, and it behaves like the system back key.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
