/*
 * Shows build and runtime details: channel, version, build type, build time and the current API
 * address. It also has a switch that sets Logger to level 1 or 0. Most labels are filled once in
 * bindData. The server address is refreshed in onResume, so it reflects a change made in
 * ChangeSeverActivity, which onClick opens for the view with id tag1.
 */
package com.yixia.hetun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.yixia.base.AppConfig;
import com.yixia.base.http.ApiConstants;
import com.yixia.base.log.Logger;
import com.yixia.base.util.ChannelProvider;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 设置页
 */

public class ChangeSettingActivity extends BaseActivity {

    private TextView channelView;
    private TextView buildTypeView;
    private Switch logSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_setting;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(null);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initViews() {
        channelView = (TextView) findViewById(R.id.channel_tv);
        buildTypeView = (TextView) findViewById(R.id.build_types_tv);
        logSwitch = (Switch) findViewById(R.id.switch_log);
    }

    @Override
    protected void bindData() {
        showChannel();
        showVersion();
        showBuildMode();
        showBuildTime();
        // The switch shows on only for level 1; any other level shows as off. Toggling writes 1 or
        // 0, the same 0 that Application.onRelease sets.
        logSwitch.setChecked(Logger.getLevel() == 1);
    }

    @Override
    protected void initListeners() {
        logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.setLevel(isChecked ? 1 : 0);
            }
        });
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tag1) {
            startActivity(new Intent(_activity, ChangeSeverActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes this screen the same way Back does.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in bindData so that an address picked in ChangeSeverActivity shows
        // on return.
        showServerAddress();
    }

    private void showChannel() {
        ChannelProvider channelProvider = new ChannelProvider();
        channelView.setText(String.format(Locale.CHINA, "渠道：%s", channelProvider.getChannel(getApplicationContext())));
    }

    private void showVersion() {
        ((TextView) findViewById(R.id.tv_version)).setText(
                String.format(Locale.CHINA, "版本：v%s  |  v%s(api)", AppConfig.versionName, AppConfig.sdkVersion));
    }

    private void showBuildMode() {
        buildTypeView.setText(String.format(Locale.CHINA, "模式：%s", AppConfig.buildType));
    }

    private void showBuildTime() {
        ((TextView) findViewById(R.id.build_time_tv)).setText(
                new SimpleDateFormat("编译：yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(AppConfig.launchTime));
    }

    private void showServerAddress() {
        ((TextView) findViewById(R.id.server_address_tv)).setText(String.format(Locale.CHINA, "接口：%s%s", ApiConstants.baseUrl, ApiConstants.appKey));
    }
}
