/*
 * Callbacks from a comment item view to its owner, each carrying the bean and its list position:
 * like, delete, reply, opening all replies, and a login check.
 */
package com.yixia.comment.listener;

import android.view.View;

import com.yixia.comment.bean.responseBean.YXCommentBaseBean;
import com.yixia.comment.bean.responseBean.YXCommentBean;

/**
 * Only the view-all-replies callback needs a YXCommentBean with its reply list; the others take
 * the base type, so a reply can be passed to them as well.
 */
public interface CommentViewManagerListener {
    /**
     * 点赞
     */
    void onCommentZanViewClick(YXCommentBaseBean bean, int position);

    /**
     * 删除
     */
    void onCommentDeleteViewClick(YXCommentBaseBean bean, int position);
    /**
     * 回复
     */
    void onCommentReplyViewClick(YXCommentBaseBean bean, int position);
    /**
     * 点击查看全部回复
     */
    void onCommentViewAllReplyViewClick(YXCommentBean bean, int position);
    /**
     * 是否登录的回调
     */
    boolean onCommentLoginListener(View yxCommentZanView, int position);
}
