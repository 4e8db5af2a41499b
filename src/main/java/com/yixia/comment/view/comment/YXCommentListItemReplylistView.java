/*
 * Builds in code a sheet listing the replies to one comment and pages them in from
 * CommentQueryService. bind resets the sheet for a comment and switches on the adapter's loading
 * row; binding that row calls loadPage, whose result appends a page and keeps the row only while
 * pages come back full. The comment and info fields are shared with the in-flight callbacks, which
 * drop any result from an earlier bind. Actions in the rows and the bar go to the
 * CommentListListener set by the owner.
 */
package com.yixia.comment.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.comment.CommentQueryService;
import com.yixia.comment.adapter.YXCommentReplyAdapter;
import com.yixia.comment.bean.model.CommentBaseBean;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.CommentQueryParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.listener.CommentItemListener;
import com.yixia.comment.listener.CommentListListener;

/**
 * The reply sheet of one comment: a title with the reply count and a close button, the comment on
 * top, its replies below, 10 a page, more loaded at the end. Closing tells the owner (onRefresh);
 * tapping "reply" asks it for the input (onLoadMore).
 */
public class YXCommentListItemReplylistView extends LinearLayout {

    /**
     * A page of this size or more means another may follow; a shorter one ends loading.
     */
    private static final int PAGE_SIZE = 10;

    private final TextView titleView;
    private final RecyclerView listView;
    private final YXCommentReplyAdapter adapter;
    private final YXCommentCommentItemView headerView;
    private CommentListListener listener;
    private YXCommentInfoGenerateBean info;
    private CommentBaseBean comment;
    /**
     * Last page received; loadPage asks for page + 1 and only a success advances it.
     */
    private int page;
    /**
     * Kept here so addReply and deletes can change the title without refetching the comment.
     */
    private int replyCount;

    public YXCommentListItemReplylistView(Context context) {
        this(context, null);
    }

    public YXCommentListItemReplylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // A clickable root consumes taps, so touches on empty parts of the sheet do not reach
        // views beneath it.
        setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(24, 18, 24, 18);
        // Zero width with weight 1 gives the title all the bar space left by the two buttons.
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView reply = new TextView(context);
        reply.setText("回复");
        reply.setPadding(24, 18, 24, 18);
        reply.setOnClickListener(v -> {
            if (listener != null) listener.onLoadMore();
        });
        bar.addView(reply);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(24, 18, 24, 18);
        close.setOnClickListener(v -> dismiss());
        bar.addView(close);
        addView(bar);
        headerView = new YXCommentCommentItemView(context);
        headerView.setIsReplyHeader(true);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new YXCommentReplyAdapter(context);
        // The comment is the header, so adapter position 0 is the comment and replies start at 1.
        adapter.setHeaderView(headerView);
        // Every bind of the adapter's loading row runs loadPage.
        adapter.setLoadMoreListener(this::loadPage);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the height below the bar.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Hidden until show2; bind does not show it.
        setVisibility(GONE);
    }

    public void setOnCommentReplyViewManagerListener(CommentListListener listener) {
        this.listener = listener;
    }

    public void show2() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
        // Fires on every dismiss, from the close button or a caller.
        if (listener != null) listener.onRefresh();
    }

    /** Shows the replies of the comment; sendInterceptor gates praise and delete in the sheet. */
    public void bind(YXCommentInfoGenerateBean info, CommentBaseBean comment, int adapterPosition, final CommentItemListener sendInterceptor) {
        this.info = info;
        this.comment = comment;
        headerView.bind(info, comment, true);
        adapter.setCommentInfo(info);
        adapter.setListener(new CommentItemListener() {
            @Override
            public void onReplyClick(CommentBean commentBean, int replyCount) {
            }

            @Override
            public void onCommentClick(CommentBaseBean commentBean, int position) {
                if (listener != null) listener.onCommentClick(commentBean, position);
            }

            @Override
            public void onCommentPraise(CommentBaseBean commentBean, int position) {
                // Praise goes out through the same onCommentClick as a plain click.
                if (listener != null) listener.onCommentClick(commentBean, position);
            }

            @Override
            public void onCommentDelete(CommentBaseBean commentBean, int position) {
                // Adapter positions include the header, so position 3 is items index 2; removeAt
                // ignores an index outside the list.
                adapter.removeAt(position - 1);
                // The title drops by one, for example from 12 to 11.
                setTitle(--replyCount);
                if (listener != null) listener.onCommentLongClick(commentBean, position);
            }

            @Override
            public boolean onItemTouched(View view, int type) {
                // With no interceptor every touch passes; otherwise its answer decides.
                return sendInterceptor == null || sendInterceptor.onItemTouched(view, type);
            }
        });
        // Drops the previous comment's replies so the first page fills an empty list.
        adapter.clear();
        replyCount = comment.getReplyCount();
        setTitle(replyCount);
        // Page 0 makes the first loadPage ask for page 1.
        page = 0;
        // Shows the loading row; binding it fetches the first page.
        adapter.setLoading(true);
    }

    public void addReply(CommentBean reply) {
        // Index 0 of items is adapter position 1, right under the comment, so the newest reply is
        // on top.
        adapter.insert(0, reply);
        setTitle(++replyCount);
    }

    /** Scrolls the list to the row (0 is the comment on top). */
    public void scrollTo(int position) {
        listView.scrollToPosition(position);
    }

    private void setTitle(int count) {
        titleView.setText(count + "条回复");
    }

    private void loadPage() {
        // Nothing to load before the first bind.
        if (comment == null || info == null) return;
        // A later bind replaces the comment field; the callbacks compare it with this to discard
        // stale pages.
        final CommentBaseBean asked = comment;
        CommentQueryParamsBean params = new CommentQueryParamsBean();
        params.setId(comment.getId());
        CommentQueryService.getInstance().getReplyList(info.getContext(), info.getAuthorId(), page + 1, PAGE_SIZE, params,
                new ApiRequest.ApiCallback<ResponseDataBean<CommentBean>>() {
                    @Override
                    public void onSuccess(ResponseDataBean<CommentBean> data) {
                        if (asked != comment) return;
                        page++;
                        adapter.addAll(data.getList());
                        // Example: 10 replies keep the row so the next page is asked for when it
                        // binds; 7 or none hide it and loading stops.
                        adapter.setLoading(data.getList() != null && data.getList().size() >= PAGE_SIZE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (asked != comment) return;
                        // The row is hidden, so no further page is asked for until the next bind.
                        adapter.setLoading(false);
                    }
                });
    }
}
