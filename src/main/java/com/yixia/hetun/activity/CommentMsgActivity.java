/*
 * Shows comment messages in a pull-to-refresh list that pages by timestamp. loadComments is the
 * only loader. loadData and the refresh gesture call it with refresh=true, which restarts the
 * cursor at 0 and replaces the rows. The adapter's load-more callback calls it with false, which
 * appends up to 20 items after lastCommentId. The server timestamp of each successful refresh is
 * kept in cursor and posted as a MessageReadEvent when the activity stops. Tapping a row's image
 * fetches the video info and opens the player, and tapping elsewhere opens the commenter's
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
import com.yixia.hetun.adapter.message.CommentMsgAdapter;
import com.yixia.hetun.api.general.VideoInfoRequest;
import com.yixia.hetun.api.message.MessageCommentListRequest;
import com.yixia.hetun.bean.MsgResponseData;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.MessageReadEvent;
import com.yixia.hetun.bean.message.CommentMsgBean;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.view.CommonTitleView;
import com.yixia.hetun.view.ptr.PtrClassicFrameLayout;
import com.yixia.hetun.view.ptr.PtrFrameLayout;
import com.yixia.hetun.view.ptr.RefreshHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论消息列表页
 *
 */
public class CommentMsgActivity extends BaseActivity
        implements CommentMsgAdapter.CommentMsgItemClickListener, CommonTitleView.OnTitleClickListener {

    private CommonTitleView titleView;
    private View emptyView;
    private CommentMsgAdapter adapter;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Paging cursor sent with each request: the timestamp of the last comment received so far,
     * reset to 0 on every refresh.
     */
    private long lastCommentId;

    @Override protected int getLayoutId() {
        return R.layout.activity_comment_msg;
    }

    @Override protected void findViews() {
        titleView = (CommonTitleView) findViewById(R.id.view_title);
        emptyView = findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_view);
    }

    @Override protected boolean initTitle() {
        // When the boolean extra show_back is set, the left title button gets empty text and the
        // true flag. Otherwise, including with a null intent, it shows the cancel string.
        if (this.getIntent()!=null &&this.getIntent().getBooleanExtra("show_back",false)){
            titleView.setLeft("",true);
        }else{
            titleView.setLeft(getString(R.string.message_cancel), false);
        }
        titleView.setRight("");
        titleView.setTitle(getString(R.string.comment_msg_title));
        return true;
    }

    @Override protected void initViews() {
        adapter = new CommentMsgAdapter(context);
        adapter.setLoading(false);

        // With no item animator, the notifyItemChanged and notifyDataSetChanged calls below redraw
        // rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    }

    @Override public void onClick(View v) {

    }

    @Override protected void bindListeners() {
        titleView.setOnTitleClickListener(this);
        adapter.setItemClickListener(this);

        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                loadComments(true);
            }

            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                    View header) {
                View listView = frame.findViewById(android.R.id.list);
                // Pull-to-refresh may start only when the list exists and cannot scroll further
                // up, that is, when it sits at its top. Otherwise the gesture scrolls the list.
                return listView != null && !ViewCompat.canScrollVertically(listView, -1);
            }
        });

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                loadComments(false);
            }
        });
    }

    @Override protected void loadData() {
        loadComments(true);
    }

    @Override public void onLeftClick() {
        finish();
    }

    @Override public void onRightClick() {

    }

    @Override public void onItemClick(CommentMsgAdapter adapter,
            CommentMsgAdapter.CommentMsgViewHolder holder, View itemView, int position) {
        // The adapter's item at the tapped position. A null entry ends the click with no effect.
        CommentMsgBean bean = adapter.getItems().get(position);
        if (bean == null) {
            return;
        }

        // Clears the row's new-message mark and redraws only that row before navigating.
        bean.setNewMessage(0);
        adapter.notifyItemChanged(position);

        // An ImageView in a row plays the video. Any other clicked view opens the commenter's
        // profile, built from the comment's member id, avatar and nickname.
        if (itemView instanceof ImageView) {
            playVideo(bean.getVideoId(), itemView);
        } else {
            UserBean userBean = new UserBean();
            userBean.setMemberId(bean.getMemberId());
            userBean.setAvatar(bean.getAvatar());
            userBean.setNickname(bean.getNickname());
            UserInfoActivity.launch(context, userBean, true);
        }
    }

    public void playVideo(String vid, final View view) {
        VideoInfoRequest request = new VideoInfoRequest();
        request.setVideoId(vid);
        request.setCallback(new ApiRequest.ApiCallback<VideoBean>() {
            @Override public void onSuccess(VideoBean result) {
                // A null VideoBean opens nothing. A non-null one goes to SingleVideoPlayActivity
                // under the videobean extra.
                if (result == null) {
                    return;
                }
                Intent intent = new Intent(CommentMsgActivity.this, SingleVideoPlayActivity.class);
                intent.putExtra("videobean", result);
                startActivity(intent);
            }

            @Override public void onError(int errorCode, String message) {

            }

            @Override public void onComplete() {
                // The tapped view is enabled again in onComplete.
                view.setEnabled(true);
            }
        });
        // The request's disposable joins the activity's disposables collection.
        disposables.add(RequestManager.getInstance().submit(request));
    }

    public void loadComments(final boolean refresh) {
        // A refresh restarts paging from cursor 0. A load-more keeps the cursor left by the
        // previous page.
        if (refresh) {
            lastCommentId = 0;
        }
        MessageCommentListRequest request = new MessageCommentListRequest();
        // Asks for up to 20 comments after the current cursor.
        request.setCursor(lastCommentId, 20);
        request.setCallback(new ApiRequest.ApiCallback<MsgResponseData<CommentMsgBean>>() {
            @Override
            public void onSuccess(MsgResponseData<CommentMsgBean> result) {
                // Ends the pull-to-refresh animation if one is running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // Only a refresh records the server timestamp used by onStop, and it drops the old
                // rows before the new page is added.
                if (refresh) {
                    cursor = result.getServerTimestamp();
                    if (adapter.getItems() != null){
                        adapter.getItems().clear();
                    }
                }

                adapter.setUserId(result.getServerTimestamp());
                adapter.addAll(result.getList());

                // With no rows the empty view replaces the whole refresh layout. With rows it is
                // the other way round.
                emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
               refreshLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                // Moves the cursor to the timestamp of this page's last item. A null or empty page
                // leaves it unchanged, so a later load-more asks from the same position.
                if (result.getList() != null && result.getList().size() > 0) {
                    lastCommentId = result.getList().get(result.getList().size() - 1).getTimestamp();
                }
                adapter.setNoMore(adapter.getDataCount() > 0);
                // Passes true only when this page returned at least one item, and false for a null
                // or empty list.
                adapter.setLoading(result.getList() == null || result.getList().size() == 0 ? false : true);
                adapter.notifyDataSetChanged();
            }

            @Override public void onError(int errorCode, String message) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                // A failed refresh clears the list and shows the empty view. A failed load-more
                // keeps the rows already shown.
                if (refresh) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();

                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                adapter.setLoading(true);
            }

            @Override public void onComplete() {

            }
        });
        disposables.add(RequestManager.getInstance().submit(request));
    }

    /**
     * Server timestamp from the last successful refresh. It stays 0 until one succeeds, and onStop
     * posts nothing while it is 0.
     */
    private long cursor;

    @Override protected void onStop() {
        // Posts MessageReadEvent with type 3 and the stored timestamp on every stop after a
        // successful refresh, before the superclass onStop runs.
        if (cursor > 0) {
            EventBus.getDefault().post(new MessageReadEvent(3, cursor));
        }
        super.onStop();
    }
}
