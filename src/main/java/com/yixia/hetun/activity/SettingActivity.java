/*
 * Hosts the settings screens in R.id.fl_content. initData adds the main settings fragment, and
 * showEditInfoFragment later swaps in the edit-info fragment with slide animations. The swap is
 * put on the back stack, so Back returns to the main fragment. Both transactions commit while
 * allowing state loss.
 */
package com.yixia.hetun.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yixia.hetun.R;
import com.yixia.hetun.fragment.SettingEditInfoFragment;
import com.yixia.hetun.fragment.SettingMainFragment;
import com.yixia.base.activity.BasicActivity;

public class SettingActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Created once in initData, so showEditInfoFragment must not run before initData.
     */
    private SettingEditInfoFragment editInfoFragment;

    @Override
    protected void initData() {
        SettingMainFragment mainFragment = new SettingMainFragment();
        editInfoFragment = new SettingEditInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_content, mainFragment);
        // Commits even if the activity state was already saved, at the cost of that transaction
        // not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override protected void onResume() {
        super.onResume();


    }

    public void showEditInfoFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first pair animates entering from the right and the old fragment leaving left; the
        // second pair is the reverse, played when Back pops the stack.
        fragmentTransaction.setCustomAnimations(R.animator.ui_in_right, R.animator.ui_out_left, R.animator.ui_in_left, R.animator.ui_out_right);
        fragmentTransaction.replace(R.id.fl_content, editInfoFragment, "main_fragment");
        // Recording the replace lets Back pop it and bring the main fragment back.
        fragmentTransaction.addToBackStack("main_fragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override protected void initViews() {

    }

    @Override protected boolean shouldInit() {
        return true;
    }

    @Override protected void initListeners() {

    }

    @Override protected void initExtra() {

    }

    @Override public void onClick(View view) {

    }

}
