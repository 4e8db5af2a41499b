/*
 * Lists the selectable API server addresses and switches the app to the one that is tapped.
 * initData fills the adapter with two fixed entries and marks the one equal to
 * ApiConstants.baseUrl. bindData attaches the adapter to the list. A tap writes the address to
 * ApiConstants, ApiConfig and AppPreferences, then finishes. Application.onAppStart reads the
 * saved address back on the next debuggable launch.
 */
package com.yixia.hetun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.yixia.base.debug.HttpServerBean;
import com.yixia.base.http.ApiConstants;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.util.AppPreferences;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.ChangeSeverAdapter;
import com.yixia.hetun.library.api.ApiConfig;
import com.yixia.hetun.library.BaseActivity;

/**
 * 修改服务器地址界面
 */

public class ChangeSeverActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChangeSeverAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_sever;
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(null);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
    }

    @Override
    protected boolean initData() {
        adapter = new ChangeSeverAdapter();
        adapter.add(new HttpServerBean("正式", "https://"));
        adapter.add(new HttpServerBean("test", "http://test-"));
        // The list is fixed at two entries, so paging is turned off.
        adapter.setLoadMoreEnabled(false);

        // This is an exact string match; if baseUrl equals neither address, no row is checked.
        for (HttpServerBean serverItem : adapter.getItems()) {
            serverItem.setChecked(serverItem.getAddress().equals(ApiConstants.baseUrl));
        }

        return true;
    }

    @Override
    protected void bindData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        adapter.attach(recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String serverAddress = adapter.getItem(position).getAddress();
                // Both in-memory fields change together so that requests made from now on use the
                // new server, while the saved preference covers the next start.
                ApiConstants.baseUrl = serverAddress;
                ApiConfig.scheme = serverAddress;
                AppPreferences.getInstance().putString("app_info_server_address", serverAddress);
                // "yxs.k" is reset to an empty JSON object every time the server changes.
                AppPreferences.getInstance().putString("yxs.k", "{}");

                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
