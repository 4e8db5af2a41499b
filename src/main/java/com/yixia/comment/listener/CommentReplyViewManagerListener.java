/*
 * Callbacks from the reply-list view to its owner: like and delete on a reply at a given position,
 * closing the list, and a login check that returns a boolean.
 */
package com.yixia.comment.listener;

import android.view.View;

import com.yixia.comment.bean.responseBean.YXCommentBaseBean;

public interface CommentReplyViewManagerListener {

    /**
     * 点赞
     *
     * @param bean
     */
    void onCommentZanViewClick(YXCommentBaseBean bean, int position);

    /**
     * 删除
     *
     * @param bean
     */
    void onCommentDeleteViewClick(YXCommentBaseBean bean, int position);

    /**
     * 点击关闭评论回复列表
     */

    void onReplyListViewClose();
    void onReplyQianXianClick();

    /**
     * Receives the clicked view and its position, and returns the login state, so the caller can
     * decide whether to go on with the action.
     */
    boolean onCommentLoginListener(View yxCommentZanView, final int position);
}
