/*
 * Lists the FriendBean pages that AccountManager.queryFriendsPage returns for the current member,
 * in a pull-to-refresh list paged by page number, 20 per page. loadFans is the only loader.
 * loadData and the refresh gesture pass true to restart at page 1 and replace the rows, and the
 * adapter's load-more callback passes false to append the next page. The fields canLoadMore,
 * isRefreshing and page are shared between loadFans and its callback, so a new request starts only
 * after the previous one reaches onComplete. The timestamp from each refresh is posted as a
 * MessageReadEvent on stop, and tapping a row opens that user's profile.
 */
package com.yixia.hetun.activity;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.account.AccountManager;
import com.yixia.account.model.response.FriendBean;
import com.yixia.account.model.response.TimestampedBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.message.FansMsgAdapter;
import com.yixia.hetun.bean.event.MessageReadEvent;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.view.CommonTitleView;
import com.yixia.hetun.view.ptr.PtrClassicFrameLayout;
import com.yixia.hetun.view.ptr.PtrFrameLayout;
import com.yixia.hetun.view.ptr.RefreshHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 粉丝消息列表页
 *
 */
public class FansMsgActivity extends BaseActivity
        implements FansMsgAdapter.FansMsgItemClickListener, CommonTitleView.OnTitleClickListener {
    private CommonTitleView titleView;
    private View emptyView;
    private FansMsgAdapter adapter;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Page count the server implies, rounded up from its total. It is recomputed on each
     * successful refresh.
     */
    private int totalPages;
    /**
     * Response timestamp from the last successful refresh. onStop posts it when positive.
     */
    private long lastId;
    /**
     * Set false while a request is in flight. loadFans returns at once until onComplete sets it
     * back, so a refresh gesture made during a load-more is dropped.
     */
    private boolean canLoadMore = true;
    /**
     * Marks the in-flight request as a refresh. The success callback reads this field rather than
     * the refresh parameter.
     */
    private boolean isRefreshing = false;
    /**
     * Next page to request, starting at 1. It advances only after a non-null successful response.
     */
    private int page = 1;
    private final int pageSize = 20;

    @Override protected int getLayoutId() {
        return R.layout.activity_fans_msg;
    }

    @Override protected void findViews() {
        titleView = (CommonTitleView) findViewById(R.id.view_title);
        emptyView = findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_view);
    }

    @Override protected boolean initTitle() {
        if (this.getIntent()!=null &&this.getIntent().getBooleanExtra("show_back",false)){
            titleView.setLeft("",true);
        }else{
            titleView.setLeft(getString(R.string.message_cancel), false);
        }
        titleView.setRight("");
        titleView.setTitle(getString(R.string.fans_msg_title));
        return true;
    }

    @Override protected void initViews() {
        adapter = new FansMsgAdapter(context);
        adapter.setLoading(false);

        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    }

    @Override protected void bindListeners() {
        titleView.setOnTitleClickListener(this);
        adapter.setItemClickListener(this);

        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFans(true);
            }

            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                    View header) {
                View listView = frame.findViewById(android.R.id.list);
                return listView != null && !ViewCompat.canScrollVertically(listView, -1);
            }
        });

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                loadFans(false);
            }
        });
    }

    @Override protected void loadData() {
        loadFans(true);
    }

    @Override public void onLeftClick() {
        finish();
    }

    @Override public void onRightClick() {

    }

    @Override public void onItemClick(FansMsgAdapter adapter, FansMsgAdapter.FansMsgViewHolder holder,
                                      View itemView, int position) {
        // Copies the tapped item's id, avatar, nickname, description and gender into a UserBean
        // for the profile screen. A null entry does nothing.
        FriendBean friendBean = adapter.getItems().get(position);
        if (friendBean == null) {
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setMemberId(friendBean.getMemberid());
        userBean.setAvatar(friendBean.getAvatar());
        userBean.setNickname(friendBean.getNickname());
        userBean.setDescription(friendBean.getDesc());
        userBean.setSex(friendBean.getGender());
        UserInfoActivity.launch(context, userBean, true);
    }

    @Override public void onClick(View v) {
    }

    public void loadFans(final boolean refresh) {
        if (!canLoadMore) {
            return;
        }
        isRefreshing = refresh;
        canLoadMore = false;
        // A refresh restarts from page 1.
        if (isRefreshing)
            page = 1;

        // The request is made for the member held by MemberSession.
        AccountManager.getInstance().queryFriendsPage(MemberSession.getMember().getMemberId(),
                page, pageSize,
                new ApiRequest.ApiCallback<TimestampedBean<FriendBean>>() {
                    @Override public void onSuccess(TimestampedBean<FriendBean> result) {
                        if (result == null) {
                            return;
                        }
                        // A refresh keeps the response timestamp, empties the adapter and derives
                        // the page count. A total of 45 with pageSize 20 gives 45/20 = 2, and the
                        // remainder 5 raises it to 3. A total of 40 stays at 2.
                        if (isRefreshing) {
                            lastId = result.getTimestamp();
                            adapter.clear();

                            totalPages = result.getTotal() / pageSize;
                            if (result.getTotal() % pageSize > 0) {
                                totalPages++;
                            }
                        }

                        adapter.setUserId(result.getTimestamp());
                        List<FriendBean> friendBeans = result.getList();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.refreshComplete();
                        }
                        // A null or empty page adds nothing, but the view state below is still
                        // updated and page still advances.
                        if (friendBeans != null && friendBeans.size() > 0) {
                            adapter.addAll(friendBeans);
                        }
                        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        refreshLayout.setVisibility(adapter.getItemCount() > 0? View.VISIBLE : View.GONE);
                        adapter.setNoMore(adapter.getDataCount() > 0);
                        // Load-more stays enabled until the page just loaded reaches totalPages.
                        // With 3 pages, loading page 3 passes false. A total of 0 gives totalPages
                        // 0, so false is passed on the first page.
                        adapter.setLoading(page >= totalPages ? false : true);
                        adapter.notifyDataSetChanged();
                        // Incremented after the page is shown, so the next load-more requests the
                        // following page.
                        page++;
                    }

                    @Override public void onError(int errorCode, String message) {
                        // The server's message is shown as a toast before the list state changes.
                        ToastUtils.showToast(FansMsgActivity.this, message);

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.refreshComplete();
                        }
                        // This branch uses the refresh parameter, not isRefreshing. A failed
                        // refresh clears the rows and shows the empty view, while a failed
                        // load-more keeps them.
                        if (refresh) {
                            adapter.getItems().clear();
                            adapter.notifyDataSetChanged();

                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        adapter.setLoading(true);
                    }

                    @Override public void onComplete() {
                        // Reopens loadFans for the next request and clears the refresh mode.
                        canLoadMore = true;
                        isRefreshing = false;
                    }
                });
    }

    @Override protected void onStop() {
        // Posts MessageReadEvent with type 1 and the refresh timestamp when the activity stops,
        // provided a refresh has stored a positive one.
        if (lastId > 0) {
            EventBus.getDefault().post(new MessageReadEvent(1, lastId));
        }
        super.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The adapter is unregistered from EventBus after the superclass teardown.
        adapter.unregisterEventBus();
    }
}
