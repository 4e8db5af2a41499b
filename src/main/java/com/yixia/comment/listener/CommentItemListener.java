/*
 * Callbacks for actions on a comment item: reply, click, praise, delete, and onItemTouched, whose
 * result CommentInputBar asks with type 3 to allow or cancel a send.
 */
package com.yixia.comment.listener;

import android.view.View;

import com.yixia.comment.bean.model.CommentBaseBean;
import com.yixia.comment.bean.model.CommentBean;

public interface CommentItemListener {

    void onReplyClick(CommentBean commentBean, int replyCount);

    void onCommentClick(CommentBaseBean commentBean, int position);

    void onCommentPraise(CommentBaseBean commentBaseBean, int position);

    void onCommentDelete(CommentBaseBean commentBaseBean, int position);


    boolean onItemTouched(View view, int type);
}
