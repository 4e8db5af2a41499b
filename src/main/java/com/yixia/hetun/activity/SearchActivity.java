/*
 * Hosts the search screen. A SearchFragment is added when the page is built, and each submitted
 * search text puts a SearchUserFragment on the back stack with that text. The activity listens for
 * actions from both fragments. Choosing a user opens the profile, and choosing a video returns it
 * to the caller as the result; both first record the query in the search fragment's history. A
 * touch-down hides the soft keyboard, and every finish uses the search exit animation.
 */
package com.yixia.hetun.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yixia.base.log.LogRouter;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.fragment.SearchFragment;
import com.yixia.hetun.fragment.SearchUserFragment;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.callback.ActionListener;

public class SearchActivity extends BaseActivity implements ActionListener {
    /**
     * Kept so the query can be added to history when a user or video is chosen, even after the
     * results fragment has replaced it in the container.
     */
    private SearchFragment searchFragment;

    @Override
    protected void onPostCreate() {
        searchFragment = new SearchFragment();
        searchFragment.setSearchListener(this);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, searchFragment);
        // A commit allowing state loss does not throw if the state was already saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
            // Logs after finish, which only schedules closing, so the log still runs.
            LogRouter.log(1, SearchFragment.class.getName(), 10000023, null);
        } else if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard at the start of every touch while a view has focus, then passes the
        // event on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                // hide keyboard
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTextAction(String text) {
        Bundle bundle = new Bundle();
        // The text reaches the results fragment as the message argument.
        bundle.putString("message", text);
        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(bundle);
        fragment.setListener(this);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.ui_in_right, R.animator.ui_out_left, R.animator.ui_in_left, R.animator.ui_out_right);
        transaction.replace(R.id.fragment_container, fragment, "user_fragment");
        // Pushed on the back stack, so back pops the results and brings the search fragment back
        // with the reverse animations.
        transaction.addToBackStack("user_fragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onUserAction(UserBean user) {
        if (user == null) {
            ToastUtils.showToast(context,"系统错误");
            return;
        }
        searchFragment.addToHistory();
        UserInfoActivity.launch(this, user, true);

        // Closes search after the profile is launched.
        finish();
    }

    @Override
    public void onVideoAction(VideoBean video) {
        if (video == null) {
            ToastUtils.showToast(context,"系统错误");
            return;
        }
        searchFragment.addToHistory();

        // The caller receives the video and type 2 under RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("video", video);
        intent.putExtra("type", 2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including those from onUserAction and onVideoAction, uses no enter animation
        // and the search exit animation.
        overridePendingTransition(0, R.anim.anim_search_out);
    }

    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
