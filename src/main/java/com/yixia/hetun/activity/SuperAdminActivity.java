/*
 * Shows a single switch bound to the AdminManager super-admin flag. Toggling the switch changes
 * that flag in memory, and onDestroy writes the whole manager as JSON to AppPreferences under
 * "super_admin_dao". The toolbar's home button closes the screen.
 */
package com.yixia.hetun.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.yixia.base.gson.GsonFactory;
import com.yixia.base.util.AppPreferences;
import com.yixia.hetun.R;
import com.yixia.hetun.channel.AdminManager;
import com.yixia.base.activity.BasicActivity;

public class SuperAdminActivity extends BasicActivity {
    private Switch videoAnalysisSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is cleared before the toolbar becomes the action bar, so no title text shows
        // in it.
        setTitle(null);
        setSupportActionBar(toolbar);
        videoAnalysisSwitch = findViewById(R.id.switch_video_analysis);
    }

    @Override
    protected boolean shouldInit() {
        return true;
    }

    @Override
    protected void initData() {
        videoAnalysisSwitch.setChecked(AdminManager.getInstance().isSuperAdmin());
    }

    @Override
    protected void initListeners() {
        videoAnalysisSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only the in-memory flag changes here; it is persisted when the activity is
                // destroyed.
                AdminManager.getInstance().setSuperAdmin(checked);
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    @Override public void onClick(View view) {

    }

    @Override protected int getLayoutId() {
        return R.layout.activity_super_admin;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's home or up button.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // storage data
        String json = GsonFactory.createGson().toJson(AdminManager.getInstance());
        AppPreferences.getInstance().putString("super_admin_dao", json);
        super.onDestroy();
    }
}
