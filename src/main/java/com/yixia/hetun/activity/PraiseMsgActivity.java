/*
 * Shows a paged list of praise messages in a pull-to-refresh list and reports them as read when
 * the page stops. Pull-to-refresh and the adapter's load-more listener both call
 * loadPraiseMessages, which shares the lastItemId cursor: a refresh resets it to zero, and each
 * non-empty page moves it to that page's last timestamp. A successful refresh also records the
 * server timestamp in newestId, which onStop sends in a MessageReadEvent. Tapping an image in a
 * row fetches the video and opens the player; tapping anything else in a row opens the sender's
 * profile.
 */
package com.yixia.hetun.activity;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.message.PraiseMsgAdapter;
import com.yixia.hetun.api.message.PraiseMessageListRequest;
import com.yixia.hetun.api.general.VideoInfoRequest;
import com.yixia.hetun.bean.MsgResponseData;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.MessageReadEvent;
import com.yixia.hetun.bean.message.PraiseMsgBean;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.view.CommonTitleView;
import com.yixia.hetun.view.ptr.PtrClassicFrameLayout;
import com.yixia.hetun.view.ptr.PtrFrameLayout;
import com.yixia.hetun.view.ptr.RefreshHandler;

import org.greenrobot.eventbus.EventBus;

public class PraiseMsgActivity extends BaseActivity implements PraiseMsgAdapter.PraiseMsgItemClickListener, CommonTitleView.OnTitleClickListener {
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private PraiseMsgAdapter adapter;
    private View emptyView;

    /**
     * Paging cursor sent with each request. Zero asks for the first page; after each non-empty
     * page it holds the timestamp of that page's last item.
     */
    private long lastItemId;
    /**
     * Server timestamp from the latest successful refresh. It stays zero until then, and onStop
     * posts a read event only when it is positive.
     */
    private long newestId;

    private CommonTitleView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_msg;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.view_title);
        emptyView = findViewById(R.id.layout_empty);
        recyclerView = findViewById(android.R.id.list);
        refreshLayout = findViewById(R.id.refresh_view);
    }

    @Override
    protected boolean hasTitleBar() {
        // The caller picks the back style with the boolean extra show_back; a missing intent or
        // extra falls back to a text cancel label. titleView is dereferenced here, so initViews
        // must have run first.
        if (getIntent() != null && getIntent().getBooleanExtra("show_back", false)) {
            titleView.setLeft("", true);
        } else {
            titleView.setLeft(getString(R.string.message_cancel), false);
        }
        titleView.setRight("");
        titleView.setTitle(getString(R.string.praise_msg_title));
        return true;
    }

    @Override
    protected void onPostCreate() {
        adapter = new PraiseMsgAdapter(context);
        // Load-more stays off until the first response sets it from the page size.
        adapter.setHasMore(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    }

    @Override
    protected void initListeners() {
        titleView.setOnTitleClickListener(this);
        adapter.setItemClickListener(this);
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPraiseMessages(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list exists and cannot scroll further up,
                // meaning it is at its top; direction -1 tests upward scrolling.
                View targetView = frame.findViewById(android.R.id.list);
                return targetView != null && !ViewCompat.canScrollVertically(targetView, -1);
            }
        });

        adapter.addOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPraiseMessages(false);
            }
        });
    }

    @Override
    protected void onPostInit() {
        // The first load is a refresh, so it resets the cursor and records newestId.
        loadPraiseMessages(true);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    public void loadPraiseMessages(final boolean refresh) {
        // Only a refresh resets the cursor; a load-more keeps lastItemId from the previous page.
        if (refresh) {
            lastItemId = 0;

        }

        PraiseMessageListRequest request = new PraiseMessageListRequest();
        // Asks for 20 items after the current cursor.
        request.setCursor(lastItemId, 20);
        request.setCallback(new ApiRequest.ApiCallback<MsgResponseData<PraiseMsgBean>>() {
            @Override
            public void onError(int code, String message) {
                // Stops the pull spinner if this request came from a pull.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // A failed refresh clears the list and shows the empty view in place of the list.
                // A failed load-more keeps the rows already shown.
                if (refresh) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                // After any failure, from a refresh or a load-more, the adapter is marked as
                // having more pages.
                adapter.setHasMore(true);
            }

            @Override
            public void onSuccess(MsgResponseData<PraiseMsgBean> result) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // On refresh the server timestamp becomes newestId, and old rows are dropped
                // before the new page is added.
                if (refresh) {
                    newestId = result.getServerTimestamp();
                    if (adapter.getItems() != null) {
                        adapter.getItems().clear();
                    }
                }
                adapter.setUserId(result.getServerTimestamp());
                if (result.getList() != null) {
                    adapter.addAll(result.getList());
                }
                // The empty view and the list swap visibility depending on whether any item is
                // shown, so a refresh that returns zero rows shows the empty view.
                emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                refreshLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

                adapter.setFooterVisible(adapter.getDataCount() > 0);
                // The cursor moves to the last item's timestamp. For example, a page ending with
                // timestamp 1700 makes the next load-more send cursor 1700. An empty or null page
                // leaves the cursor unchanged.
                if (result.getList() != null && result.getList().size() > 0) {
                    lastItemId = result.getList().get(result.getList().size() - 1).getTimestamp();
                }
                // More pages are expected whenever this page had items, so paging stops only on an
                // empty or null page.
                adapter.setHasMore(result.getList() != null && result.getList().size() != 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
        RequestManager.getInstance().submit(request);
    }

    @Override
    public void onItemClick(PraiseMsgAdapter adapter, PraiseMsgAdapter.PraiseMsgViewHolder viewHolder, View view, int index) {
        // The cast assumes the adapter holds PraiseMsgBean items. The tapped row is marked read
        // and redrawn before any navigation.
        PraiseMsgBean msgBean = (PraiseMsgBean) adapter.getItems().get(index);
        if (msgBean == null) {
            return;
        }
        msgBean.setUnread(0);
        adapter.notifyItemChanged(index);
        // An ImageView tap opens the praised video. Any other view opens the sender's profile,
        // built from the message's member id, avatar and nickname.
        if (view instanceof ImageView) {
            openVideo(((PraiseMsgBean) adapter.getItems().get(index)).getVideoId(),view);
        } else {
            UserBean userBean = new UserBean();
            userBean.setMemberId(msgBean.getMemberId());
            userBean.setAvatar(msgBean.getAvatar());
            userBean.setNickname(msgBean.getNickname());
            UserInfoActivity.launch(context, userBean, true);

        }
    }

    /**
     * Fetches the video by id and, when the result is non-null, opens SingleVideoPlayActivity with
     * it under the videobean extra. Errors are ignored. onComplete re-enables the tapped view, and
     * the request is added to disposables.
     */
    public void openVideo(String videoId,final View view) {
        VideoInfoRequest videoInfoRequest = new VideoInfoRequest();
        videoInfoRequest.setVideoId(videoId);
        videoInfoRequest.setCallback(new ApiRequest.ApiCallback<VideoBean>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(VideoBean result) {
                if (result == null) {
                    return;
                }
                Intent i = new Intent(PraiseMsgActivity.this,SingleVideoPlayActivity.class);
                i.putExtra("videobean",result);
                startActivity(i);
            }

            @Override
            public void onComplete() {
                view.setEnabled(true);
            }
        });
        disposables.add(RequestManager.getInstance().submit(videoInfoRequest));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onStop() {
        // The event carries type 2 and newestId. It is posted only after a refresh has succeeded,
        // and before super.onStop runs.
        if (newestId > 0) {
            EventBus.getDefault().post(new MessageReadEvent(2, newestId));
        }
        super.onStop();
    }
}
