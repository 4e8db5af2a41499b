/*
 * Shows a list of server choices passed in through the launching Intent and returns the one the
 * user taps. loadServers reads the current address from the "base_protocol" extra and a map of
 * display name to address from the "servers" extra. It fills the adapter from that map and checks
 * each entry whose address equals the current one. setupList then binds the adapter to the list
 * and handles taps. A tap puts the chosen address back under "base_protocol", sets result code 200
 * and closes the screen.
 */
package com.yixia.base.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.base.R;
import com.yixia.base.recycler.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 切换服务器
 */
public class ChangeSeverActivity extends Activity {

    private RecyclerView recyclerView;
    private String baseProtocol;
    private ChangeSeverAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_server);
        loadServers();
        setupList();
    }

    private void loadServers() {
        Bundle savedInstanceState = getIntent().getExtras();
        adapter = new ChangeSeverAdapter();
        baseProtocol = savedInstanceState.getString("base_protocol");
        Map<String, String> servers = (HashMap<String, String>) savedInstanceState.getSerializable("servers");
        Set<String> keys = servers.keySet();
        for (String key : keys) {
            adapter.add(new HttpServerBean(key, servers.get(key)));
        }
        adapter.setCanLoading(false);
        for (HttpServerBean bean : adapter.getItems()) {
            // Several entries end up checked if more than one name maps to the current address,
            // and none is checked when no address matches.
            bean.setChecked(bean.getAddress().equals(baseProtocol));
        }
    }

    private void setupList() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                HttpServerBean item = adapter.getItem(position);
                String address = item.getAddress();
                Bundle bundle = new Bundle();
                bundle.putString("base_protocol", address);
                Intent intent = new Intent().putExtras(bundle);
                // The result code is the literal 200 rather than Activity.RESULT_OK, so the caller
                // has to compare against 200.
                setResult(200, intent);
                finish();
            }
        });
    }
}
