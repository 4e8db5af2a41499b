/*
 * Shows a paged comment list for one content item, with pull-to-refresh, a reply panel and an
 * input bar. setData stores the query parameters and host helper, then starts the first load.
 * loadComments fetches ten comments per page: a refresh replaces the list and the total, and
 * load-more appends. Deletes and newly sent comments change commentCount locally, update the
 * number views and post an IndexedText event, as a refresh does. Touches that need login are
 * checked through the host callback; the touched view is kept so onActivityResult can click it
 * again after login.
 */
package com.yixia.comment.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.recycler.DataAdapter;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.comment.CommentQueryService;
import com.yixia.comment.R;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.comment.adapter.YXCommentListAdapter;
import com.yixia.comment.bean.model.CommentBaseBean;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.CommentQueryParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.data.IndexedText;
import com.yixia.comment.host.CommentActivityHelper;
import com.yixia.comment.input.CommentInputBar;
import com.yixia.comment.listener.CommentItemListener;
import com.yixia.comment.listener.CommentListListener;
import com.yixia.comment.net.task.CommentConfigManager;
import com.yixia.comment.theme.ThemeManager;
import com.yixia.comment.utils.StringUtils;
import com.yixia.comment.view.comment.YXCommentListItemReplylistView;

import org.greenrobot.eventbus.EventBus;

public class YXCommentListFragment extends BaseFragment {
    /**
     * Holds the content id, author id and context used by every query and by the input bar. The
     * queries read it without a null check, so setData must run before any load.
     */
    private YXCommentInfoGenerateBean commentParams;
    private CommentBaseBean currentComment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private YXCommentListAdapter adapter;
    private CommentInputBar replyManager;
    private boolean refreshing;
    /**
     * Holds the last page requested, counted from 1. A refresh sets it to 0 and the pre-increment
     * in the request then asks for page 1.
     */
    private int pageIndex;
    /**
     * Page count from the last successful refresh. The load-more footer stays on while pageIndex
     * is below it.
     */
    private int totalPages;
    private boolean refreshEnabled;


    private CommentActivityHelper callback;
    private TextView commentNumView;
    private RelativeLayout rootLayout;
    private YXCommentListItemReplylistView replyListView;

    private LinearLayoutManager layoutManager;
    private RelativeLayout chatLayout;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Content id of the last refresh that reached onComplete. onError uses it to decide whether to
     * keep the current list.
     */
    private String lastRequestedId;
    /**
     * The pending view and position are stored when checkLogin returns false. The position is also
     * the request code that onActivityResult must receive before it replays the click.
     */
    private View pendingView;
    private int pendingPosition;
    private TextView chatTipsView;
    private RelativeLayout chatTipsLayout;
    private TextView numberView;
    private TextView emptyTipsView;
    private ImageView shareImage;
    private View headerView;
    /**
     * Starts from the server total on each refresh. After that, deletes and new top-level comments
     * only change it by one.
     */
    private int commentCount;

    @Override
    protected int getLayoutId() {
        return R.layout.yxcomment_fragment_comment_list;
    }

    public void setData(@NonNull YXCommentInfoGenerateBean comment, CommentActivityHelper callback) {
        this.commentParams = comment;
        this.callback = callback;

        loadComments(true);
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.yxcomment_fragment_comment_list_rl);
        //swipe refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // refreshEnabled is read only here, so setRefreshEnabled has effect only if called before
        // the view is first created.
        swipeRefreshLayout.setEnabled(refreshEnabled);

        //recycle view
        recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        //linear layout manager, vertical
        layoutManager = new LinearLayoutManager(activity, 1, false);
        // SNAP_TO_START lines the target item up with the top of the list. This single scroller is
        // reused for every scroll, and its current target decides whether onSuccess needs to
        // scroll at all.
        smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(true);
            }
        });

        replyListView = (YXCommentListItemReplylistView) rootView.findViewById(R.id.yxcomment_list_item_reply_view);
        chatLayout = (RelativeLayout) rootView.findViewById(R.id.yxcomment_chat_rl);
        emptyTipsView = (TextView) rootView.findViewById(R.id.yxcomment_list_empty_tips_tv);

        adapter = new YXCommentListAdapter(activity);
        // A default header is inflated, but the adapter gets a header only when the host supplies
        // a comment area. Otherwise numberView stays null and updateCommentCount leaves the number
        // text alone.
        headerView = View.inflate(activity, R.layout.yxcomment_view_list_header, null);
        if (callback != null && callback.findCommentArea(activity) != null) {
            headerView = callback.findCommentArea(activity);
            numberView = (TextView) headerView.findViewById(R.id.yxcomment_list_number_tv);
            adapter.setHeaderView(headerView);
        }
        // The loading footer stays off until a page response sets it from pageIndex < totalPages.
        adapter.setLoading(false);
        recyclerView.setAdapter(adapter);
        adapter.setLoading(false);
        chatTipsView = (TextView) rootView.findViewById(R.id.yxcomment_chat_tips_tv);
        chatTipsLayout = (RelativeLayout) rootView.findViewById(R.id.yxcomment_bottom_chat_tips_rl);
        // Chat views are hidden only when a config exists and says chat is off. With no config
        // they stay visible.
        if (CommentConfigManager.getInstance().getConfig() != null
                && !CommentConfigManager.getInstance().getConfig().isChatEnabled()) {
            chatTipsLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
        }
        // Built from the commentParams and callback that setData stored before this view was
        // created. Each sent comment or reply is passed to addReply.
        replyManager = new CommentInputBar(getActivity(), rootView, commentParams, callback) {
            @Override
            protected void onCommentSent(CommentBean reply) {
                addReply(reply);
            }
        };
        replyManager.setReplyListView(replyListView);
        chatTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing with empty text opens the input bar. Several paths reuse this listener
                // through performClick.
                replyManager.focusInputWithText("");
            }
        });
        commentNumView = (TextView) rootView.findViewById(R.id.yxcomment_comment_num_tv);
        // Tag "0" means the next tap on the number scrolls to position 1, and "1" means it scrolls
        // back to 0.
        commentNumView.setTag("0");
        shareImage = (ImageView) rootView.findViewById(R.id.yxcomment_share_img);
    }

    @Override
    protected void initArgs() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes false, so the next page is added to the end of the list and the
                // total is not reset.
                loadComments(false);
            }
        });

        adapter.setListener(new CommentItemListener() {
            @Override
            public void onCommentClick(CommentBaseBean comment, int position) {
                // When the config turns replies off, a tap on a comment does nothing. With no
                // config, the reply panel still opens.
                if (CommentConfigManager.getInstance().getConfig() != null
                        && !CommentConfigManager.getInstance().getConfig().isReplyEnabled()) {
                    return;
                }
                showReplyList(commentParams, comment, position, this);
                // After the reply panel opens, the chat tips click is replayed 100 ms later to
                // focus the input bar.
                if (CommentConfigManager.getInstance().getConfig() != null) {
                    //如果有底部聊天框
                    if (CommentConfigManager.getInstance().getConfig().isReplyEnabled()) {
                        //显示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatTipsView.performClick();
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onCommentDelete(CommentBaseBean comment, int position) {
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    // One is subtracted from the adapter position to get the data index. For
                    // example, position 3 removes index 2.
                    if (position - 1 < adapter.size()) {
                        ((DataAdapter) adapter).removeAt(position - 1);
                        if (adapter.size() == 0) {
                            adapter.setLoading(false);
                        }
                        adapter.notifyDataSetChanged();
                        // No reload happens here. The count, the number text, the event and the
                        // empty tips all come from this local decrement.
                        commentCount--;
                        updateCommentNumber(commentCount);


                        if (commentParams != null) {
                            EventBus.getDefault().post(new IndexedText(commentParams.getContentId(), commentCount));
                        }
                        updateCommentCount(commentCount);

                        Toast.makeText(activity, activity.getResources().getString(R.string.yxcomment_comment_delete_success_toast), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onCommentPraise(CommentBaseBean comment, int position) {

                if (comment == null) {
                    return;
                }
                // Only this row is re-bound; the comment data is not changed here.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onReplyClick(CommentBean reply, int position) {
                showReplyList(commentParams, reply, position, this);
            }

            @Override
            public boolean onItemTouched(View view, int position) {
                try {
                    // When checkLogin returns true, the method returns true and stores nothing.
                    // Otherwise the view and position are kept for onActivityResult; if the config
                    // throws, nothing is stored and the method returns false.
                    if (YXCommentConfig.getInstance().getCallback().checkLogin(fragment, activity, position)) {
                        return true;
                    }
                    pendingView = view;
                    pendingPosition = position;
                } catch (YXCommentException e) {
                    e.printStackTrace();
                }
                return false;
            }

        });

        // replyManager and replyListView are created in initViews, which BaseFragment runs before
        // this method, so both already exist here.
        setupReplyManagerListener();
        setupReplyListener();

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.resetState(activity);
                }

            }
        });
        commentNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag alternates the scroll target. With "1" the list scrolls to 0 and the tag
                // becomes "0"; with "0" it scrolls to 1 and the tag becomes "1". The tag must be
                // non-null, and initViews and loadComments set it.
                if (commentNumView.getTag().equals("1")) {
                    smoothScroller.setTargetPosition(0);
                    layoutManager.startSmoothScroll(smoothScroller);
                    commentNumView.setTag("0");
                } else {
                    smoothScroller.setTargetPosition(1);
                    layoutManager.startSmoothScroll(smoothScroller);
                    commentNumView.setTag("1");
                }

            }
        });

        if (emptyTipsView != null) {
            // A tap on the empty-list tip opens the input bar in the same way as the chat tips.
            emptyTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatTipsView.performClick();
                }
            });
        }
    }

    private void loadComments(final boolean refresh) {
        refreshing = refresh;
        // A refresh also gives the current parameters to the input bar, so anything sent
        // afterwards goes to this content.
        if (refresh) {
            pageIndex = 0;
            if (replyManager != null) {
                replyManager.setCommentInfo(commentParams);
            }
        }
        if (commentNumView != null) {
            // Each load resets the tag, so the next tap on the number scrolls to position 1.
            commentNumView.setTag("0");
        }
        CommentQueryParamsBean queryParams = new CommentQueryParamsBean();
        queryParams.setId(commentParams.getContentId());
        // The page number is raised before the request is sent. For example, a refresh asks for
        // page 1, and load-more after page 2 asks for page 3.
        CommentQueryService.getInstance().getCommentList(commentParams.getContext(), commentParams.getAuthorId(), ++pageIndex, 10, queryParams, new ApiRequest.ApiCallback<ResponseDataBean<CommentBean>>() {
            @Override
            public void onSuccess(ResponseDataBean<CommentBean> t) {
                adapter.setCommentInfo(commentParams);
                swipeRefreshLayout.setRefreshing(false);
                int position = 0;
                // A null response stops the spinner but leaves the list, count and footer as they
                // were.
                if (t == null) {
                    return;
                }

                if (refresh) {
                    //clear current data
                    commentCount = t.getTotal();
                    adapter.clear();
                    if (commentParams != null) {
                        EventBus.getDefault().post(new IndexedText(commentParams.getContentId(), commentCount));
                    }
                    updateCommentCount(commentCount);
                    adapter.notifyDataSetChanged();
                    totalPages = t.getPageCount();
                    updateCommentNumber(t.getTotal());

                    if (CommentConfigManager.getInstance().getConfig() != null
                            && CommentConfigManager.getInstance().getConfig().isChatEnabled()) {
                        // When the first page is empty and the host reports the keyboard showing,
                        // the input bar is focused after 100 ms.
                        if (commentCount == 0 && callback != null && callback.isKeyboardShowing(activity)) {
                            //显示聊天框
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chatTipsView.performClick();
                                }
                            }, 100);
                        }
                    }
                }
                //add new data to adapter
                ((DataAdapter) adapter).addAll(t.getList());
                // For example, pageIndex 2 with totalPages 5 keeps the footer on, while pageIndex
                // 5 turns it off.
                adapter.setLoading(pageIndex < totalPages);
                adapter.notifyDataSetChanged();

                // The scroll target is 1 when the host's input is visible and the list has items,
                // and 0 otherwise. The list scrolls only when the scroller's target differs, and
                // then the tag is set to match.
                if (callback != null && callback.isInputVisible(activity)
                        && adapter.getItems() != null && adapter.getItems().size() > 0) {
                    position = 1;
                }
                if (smoothScroller != null && smoothScroller.getTargetPosition() != position) {
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                    commentNumView.setTag(position + "");
                }
            }

            @Override
            public void onError(int error, String errMsg) {
                swipeRefreshLayout.setRefreshing(false);

                // isChange is true when the failed request is for the same content id as the last
                // completed refresh; in that case the shown list is kept. For a refresh of a
                // different id, the list is cleared and the count set to 0, so comments from the
                // old content are not shown under the new one.
                boolean isChange = StringUtils.toSafeString((Object) commentParams.getContentId()).equals(lastRequestedId);
                if (!isChange && refresh) {
                    commentCount = 0;
                    adapter.clear();
                    if (commentParams != null) {
                        EventBus.getDefault().post(new IndexedText(commentParams.getContentId(), commentCount));
                    }
                    updateCommentCount(commentCount);
                    adapter.notifyDataSetChanged();
                    totalPages = 0;
                    updateCommentNumber(0);
                }
                if (!TextUtils.isEmpty(errMsg)) {
                    Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                if (refresh) {
                    // Only refreshes record the id, so failures during load-more never change the
                    // comparison in onError.
                    lastRequestedId = commentParams.getContentId();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It makes the root view focusable and gives it focus so that
        // back-key events reach the listener.
        setupKeyListener();
    }

    private void addReply(CommentBean reply) {
        if (reply == null) {
            return;
        }
        // Type 1 adds the reply to the open reply panel. Any other type is inserted at data index
        // 0, counted, announced and scrolled to with target 1, and the tag is set to "1" to match.
        if (reply.getType() == 1) {
            replyListView.addReply(reply);
            adapter.notifyDataSetChanged();
            replyListView.scrollTo(1);
        } else {
            ((DataAdapter) adapter).insert(0, reply);
            commentCount++;

            if (commentParams != null) {
                EventBus.getDefault().post(new IndexedText(commentParams.getContentId(), commentCount));
            }
            updateCommentNumber(commentCount);
            updateCommentCount(commentCount);
            adapter.notifyDataSetChanged();
            smoothScroller.setTargetPosition(1);
            layoutManager.startSmoothScroll(smoothScroller);
            commentNumView.setTag("1");
        }
    }

    /**
     * Returns false when it used the back press to close the reply panel, and true when the host
     * should handle the back press.
     */
    public boolean onBackPressed() {
        //如果回复框 显示
        if (replyListView != null && replyListView.getVisibility() == View.VISIBLE) {
            replyListView.dismiss();
            return false;
        }
        return true;

    }


    /**
     * setup on key listener
     */
    private void setupKeyListener() {
        if (getView() == null) {
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Reacts only on ACTION_UP, so each press is handled once. It closes the input
                // panels first and the reply panel second; returning false lets other handlers
                // take the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (replyManager != null && replyManager.isSendBarVisible()) {
                        replyManager.hideInputPanels();
                        return true;
                    } else {
                        if (replyListView != null && replyListView.getVisibility() == View.VISIBLE) {
                            replyListView.dismiss();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * setup reply listener
     */
    private void setupReplyListener() {
        replyListView.setOnCommentReplyViewManagerListener(new CommentListListener() {
            @Override
            public void onCommentClick(CommentBaseBean comment, int position) {
                // Any click inside the reply panel re-binds the whole main list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentLongClick(CommentBaseBean comment, int position) {
                adapter.notifyItemChanged(position);
            }

            // Brings back the chat tips, and the number view that showReplyList hid, unless the
            // config turns chat off. Then it closes at most one open panel.
            @Override
            public void onRefresh() {
                if (CommentConfigManager.getInstance().getConfig() != null
                        && !CommentConfigManager.getInstance().getConfig().isChatEnabled()) {
                    chatTipsLayout.setVisibility(View.GONE);
                } else {
                    chatTipsLayout.setVisibility(View.VISIBLE);
                    commentNumView.setVisibility(View.VISIBLE);
                }

                dismissPanels();
            }

            @Override
            public void onLoadMore() {
                // Load-more in the reply panel only focuses the input bar; no page is fetched
                // here.
                chatTipsView.performClick();
            }

            @Override
            public boolean onItemTouched(View view, int position) {
                try {
                    if (YXCommentConfig.getInstance().getCallback().checkLogin(fragment, activity, position)) {
                        return true;
                    }
                    pendingView = view;
                    pendingPosition = position;
                } catch (YXCommentException e) {
                    e.printStackTrace();
                }
                return false;
            }

        });

    }

    /**
     * setup reply manager listener
     */
    private void setupReplyManagerListener() {
        //reply manager listener
        replyManager.setSendInterceptor(new CommentItemListener() {
            // The send button passes through the same login check as the list. The other four
            // callbacks do nothing.
            @Override
            public boolean onItemTouched(View view, int position) {
                try {
                    if (YXCommentConfig.getInstance().getCallback().checkLogin(fragment, activity, position)) {
                        return true;
                    }
                    pendingView = view;
                    pendingPosition = position;
                } catch (YXCommentException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onCommentClick(CommentBaseBean comment, int position) {

            }

            @Override
            public void onReplyClick(CommentBean reply, int position) {

            }

            @Override
            public void onCommentPraise(CommentBaseBean comment, int position) {

            }

            @Override
            public void onCommentDelete(CommentBaseBean comment, int position) {

            }
        });

    }

    private void updateCommentCount(int count) {
        if (numberView != null) {
            numberView.setText(count + "");
        }
        // The empty tip shows for zero or any negative count.
        if (count <= 0) {
            if (emptyTipsView != null) {
                emptyTipsView.setVisibility(View.VISIBLE);
            }

        } else {
            if (emptyTipsView != null) {
                emptyTipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Input panels are closed before the reply list, and at most one is closed per call. Returns
     * whether anything was closed.
     */
    private boolean dismissPanels() {
        if (replyManager != null && replyManager.isSendBarVisible()) {
            replyManager.hideInputPanels();
            return true;
        }

        if (replyListView != null && replyListView.getVisibility() == View.VISIBLE) {
            replyListView.dismiss();
            return true;
        }

        return false;
    }

    private void showReplyList(YXCommentInfoGenerateBean config, CommentBaseBean comment, int adapterPosition, CommentItemListener sendInterceptor) {
        // The input bar is given the tapped comment so a reply is sent to it. The number view
        // stays hidden until the reply listener's onRefresh shows it again.
        replyManager.setCurrentComment(comment);

        this.currentComment = comment;
        replyListView.show2();
        commentNumView.setVisibility(View.GONE);

        replyListView.bind(config, comment, adapterPosition, sendInterceptor);
        // Chat tips are hidden only when a config exists and turns replies off.
        if (CommentConfigManager.getInstance().getConfig() != null
                && !CommentConfigManager.getInstance().getConfig().isReplyEnabled()) {
            chatTipsLayout.setVisibility(View.GONE);
        } else {
            chatTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateCommentNumber(int total) {
        // A zero or negative total shows empty text instead of "0".
        if (total <= 0) {
            commentNumView.setText("");
        } else {
            commentNumView.setText(total + "");
        }

    }

    /**
     * Has effect only if called before onCreateView, because initViews reads the flag only once.
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isLoggedIn = ThemeManager.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            return;
        }
        // A click is replayed only when the user is logged in and requestCode equals the stored
        // pendingPosition. For example, pendingPosition 2 with requestCode 2 clicks the stored
        // view again if the fragment is still valid. Codes other than 1, 2 and 3 are ignored.
        if (requestCode != pendingPosition) {
            return;
        }
        if (requestCode == 1) {
            if (pendingView != null && !isInvalid()) {
                pendingView.performClick();
            }
        } else if (requestCode == 3) {
            if (pendingView != null && !isInvalid()) {
                pendingView.performClick();
            }
        } else if (requestCode == 2) {
            if (pendingView != null && !isInvalid()) {
                pendingView.performClick();
            }
        }
    }
}
