/*
 * Callbacks from a comment list: refresh, load more, click and long click on a comment, and a
 * touch hook returning a boolean.
 */
package com.yixia.comment.listener;

import android.view.View;

import com.yixia.comment.bean.model.CommentBaseBean;

public interface CommentListListener {

    void onRefresh();

    void onLoadMore();

    void onCommentClick(CommentBaseBean commentBaseBean, int commentReplyPosition);

    void onCommentLongClick(CommentBaseBean commentBaseBean, int commentReplyPosition);

    boolean onItemTouched(View view, int type);
}
