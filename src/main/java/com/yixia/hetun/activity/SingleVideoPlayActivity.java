/*
 * Plays a single video in a fragment declared in the layout. It relays soft-keyboard changes to
 * EventBus subscribers as a StateEvent carrying the shown flag and the keyboard height. On Back it
 * first calls the fragment's applyConfig, and the keyboard watcher is detached when the activity
 * is destroyed.
 */
package com.yixia.hetun.activity;

import android.view.View;

import com.yixia.hetun.R;
import com.yixia.hetun.bean.event.StateEvent;
import com.yixia.hetun.fragment.ViewPagerItemFragment;
import com.yixia.base.activity.BasicActivity;
import com.yixia.hetun.utils.SoftKeyboardWatcher;

import org.greenrobot.eventbus.EventBus;

public class SingleVideoPlayActivity extends BasicActivity {
    private ViewPagerItemFragment viewPagerFragment;
    private SoftKeyboardWatcher playerHelper;

    @Override protected int getLayoutId() {
        return R.layout.activity_single_video_layout;
    }

    @Override protected void initExtra() {

    }

    @Override protected void initViews() {
        // The fragment comes from the layout, so it exists once the content view is inflated; the
        // cast assumes the declared class.
        viewPagerFragment = (ViewPagerItemFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Override protected boolean shouldInit() {
        return true;
    }

    @Override protected void initData() {

    }

    @Override protected void initListeners() {
        // The watcher attached here is the one onDestroy detaches, so initListeners must have run
        // before destruction.
        playerHelper = SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnKeyboardStateListener() {
            @Override public void onKeyboardStateChanged(int keyboardHeight, boolean shown, View anchorView) {
                EventBus.getDefault().post(
                        new StateEvent(shown, keyboardHeight));
            }
        });
    }

    @Override public void onBackPressed() {
        // Runs before super.onBackPressed, which may finish the activity.
        viewPagerFragment.applyConfig();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerHelper.detach();
    }

    @Override public void onClick(View view) {

    }
}
