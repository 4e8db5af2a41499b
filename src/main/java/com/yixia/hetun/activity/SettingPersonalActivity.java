/*
 * Shows the activity_setting_psersonal layout and nothing more; every lifecycle hook and the click
 * handler are empty, and shouldInit returns true.
 */
package com.yixia.hetun.activity;

import android.view.View;

import com.yixia.hetun.R;
import com.yixia.base.activity.BasicActivity;

public class SettingPersonalActivity extends BasicActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_psersonal;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean shouldInit() {
        return true;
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
