/*
 * Lists official messages in pages of 20, with pull-to-refresh to reload from the start and
 * load-more at the end of the list for the next page. pageCursor holds the timestamp of the last
 * item received and goes with each request; a refresh resets it to 0 and clears the list. The
 * server timestamp from the latest refresh is posted in onStop as a type-4 MessageReadEvent, which
 * MessageActivity.onEvent reports to the server before reloading its hub rows.
 */
package com.yixia.hetun.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.message.OfficialMsgAdapter;
import com.yixia.hetun.api.message.OfficialMessageListRequest;
import com.yixia.hetun.bean.MsgResponseData;
import com.yixia.hetun.bean.event.MessageReadEvent;
import com.yixia.hetun.bean.message.OfficialMsgBean;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.view.CommonTitleView;
import com.yixia.hetun.view.ptr.PtrClassicFrameLayout;
import com.yixia.hetun.view.ptr.PtrFrameLayout;
import com.yixia.hetun.view.ptr.RefreshHandler;

import org.greenrobot.eventbus.EventBus;

public class OfficialMsgActivity extends BaseActivity implements CommonTitleView.OnTitleClickListener {

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private OfficialMsgAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private View emptyView;
    /**
     * latestMsgId stays 0 until a refresh succeeds, and onStop posts only when it is above 0;
     * pageCursor is 0 for the first page.
     */
    private long latestMsgId, pageCursor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_msg;
    }

    @Override
    protected void findViews() {
        titleView = (CommonTitleView) findViewById(R.id.view_title);
        emptyView = findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_view);
    }

    @Override
    protected boolean initTitle() {
        // show_back true, as MessageActivity's openers set it, gives a back icon with no text;
        // otherwise the left button shows the cancel string.
        if (getIntent() != null && getIntent().getBooleanExtra("show_back", false)) {
            titleView.setLeft("", true);
        } else {
            titleView.setLeft(getString(R.string.message_cancel), false);
        }
        titleView.setRight("");
        titleView.setTitle(getString(R.string.official_msg_title));
        return true;
    }

    @Override
    protected void initViews() {
        adapter = new OfficialMsgAdapter(context);
        // Load-more stays off until a page comes back non-empty, so it cannot fire before the
        // first request.
        adapter.setLoadMoreEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    }

    @Override
    protected void bindListeners() {
        titleView.setOnTitleClickListener(this);
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages(true);
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages(false);
            }
        });
    }

    @Override
    protected boolean initData() {
        loadMessages(true);
        return true;
    }

    @Override
    public void onClick(final View view) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    public void loadMessages(final boolean refresh) {
        if (refresh) {
            pageCursor = 0;
        }
        OfficialMessageListRequest request = new OfficialMessageListRequest();
        // The first page is asked for with cursor 0; if the last item of that page has timestamp
        // 1500, the next load-more asks for (1500, 20).
        request.setCursor(pageCursor, 20);
        request.setCallback(new ApiRequest.ApiCallback<MsgResponseData<OfficialMsgBean>>() {
            @Override
            public void onSuccess(final MsgResponseData<OfficialMsgBean> responseData) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (refresh) {
                    latestMsgId = responseData.getServerTimestamp();
                    if (adapter.getItems() != null) {
                        adapter.getItems().clear();
                    }
                }
                adapter.setUserId(responseData.getServerTimestamp());
                adapter.addAll(responseData.getList());
                // Empty view and list swap on the item count, so an empty result hides the refresh
                // layout and shows the empty view.
                emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                refreshLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                if (responseData.getList() != null && responseData.getList().size() > 0) {
                    pageCursor = responseData.getList().get(responseData.getList().size() - 1).getTimestamp();
                }
                adapter.setFooterEnabled(adapter.getDataCount() > 0);
                // A page with items keeps load-more on; an empty or null page turns it off, which
                // ends paging.
                adapter.setLoadMoreEnabled(responseData.getList() != null && responseData.getList().size() != 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // A failed refresh empties the list and shows the empty view; a failed load-more
                // keeps the items already shown.
                if (refresh) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                // pageCursor moves only on success, so re-enabling load-more lets the next scroll
                // to the end retry the same cursor.
                adapter.setLoadMoreEnabled(true);
            }

            @Override
            public void onComplete() {
            }
        });
        RequestManager.getInstance().submit(request);
    }

    @Override
    protected void onStop() {
        if (latestMsgId > 0) {
            EventBus.getDefault().post(new MessageReadEvent(4, latestMsgId));
        }
        super.onStop();
    }
}
