/*
 * Top-level comment that adds to the base fields the replies Gson reads from the replylist key.
 */
package com.yixia.comment.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentBean extends CommentBaseBean{
    @SerializedName("replylist")
    private List<CommentBaseBean> replyList;

    /**
     * May be null when the key is absent; the list adapter checks for that.
     */
    public List<CommentBaseBean> getReplyList() {
        return replyList;
    }

    @Override
    public String toString() {
        return "YXCommentBean{" + super.toString() +
                "yxCommentReplylist=" + replyList +
                '}';
    }
}
