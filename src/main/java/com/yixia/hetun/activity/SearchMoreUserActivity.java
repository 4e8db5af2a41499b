/*
 * Activity that only gives BaseActivity its layout; every lifecycle hook and the click handler are
 * empty, and onInitData returns true.
 */
package com.yixia.hetun.activity;

import android.view.View;

import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseActivity;

public class SearchMoreUserActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_search_more_user;
    }

    @Override
    protected void onFindView() {

    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected boolean onInitData() {
        return true;
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onSetListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
