/*
 * Shared base for the comment activities: it keeps one Handler whose pending work is cleared when
 * the activity is destroyed, and it offers a helper that swaps a fragment into a container. It
 * also gives neutral defaults for the BasicActivity hooks: layout id 0, shouldInit false, and
 * empty init steps and clicks.
 */
package com.yixia.comment.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yixia.base.activity.BasicActivity;

public class BaseActivity extends BasicActivity{

    protected Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseHandler();
    }

    protected void releaseHandler() {
        // A null token removes every queued callback and message, so nothing posted through
        // handler runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    protected boolean replaceFragment(Fragment fragment, int id) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(id, fragment);
            // Commits even after state saving. Any exception is printed and reported as false.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean shouldInit() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {

    }
}
