/*
 * Carries the data for a reply: a nested comment-parameter bean plus the source comment ID and the
 * replied-to member ID, all read and written through plain getters and setters.
 */
package com.yixia.comment.bean.paramsBean;

import android.support.annotation.NonNull;

/**
 * 功能描述：回复传递数据类
 */

public class YXAddCommentReplyParamsBean {

    /**参数数据bean类*/
    @NonNull
    private YXAddCommentParamsBean yXAddCommentParamsBean;

    /**评论源ID*/
    @NonNull
    private String commentId;

    /**被回复用户ID*/
    @NonNull
    private String toMemberId;

    /**
     * Returns null until the setter has run, because no constructor fills this field.
     */
    @NonNull
    public YXAddCommentParamsBean getyXAddCommentParamsBean() {
        return yXAddCommentParamsBean;
    }

    public void setyXAddCommentParamsBean(@NonNull YXAddCommentParamsBean yXAddCommentParamsBean) {
        this.yXAddCommentParamsBean = yXAddCommentParamsBean;
    }

    @NonNull
    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(@NonNull String commentId) {
        this.commentId = commentId;
    }

    @NonNull
    public String getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(@NonNull String toMemberId) {
        this.toMemberId = toMemberId;
    }

    @Override
    public String toString() {
        // Prints the literal null when the nested bean is unset, so logging a half-filled reply
        // bean does not throw.
        return "YXAddCommentReplyParamsBean{" +
                "yXAddCommentParamsBean=" + (null != yXAddCommentParamsBean ? yXAddCommentParamsBean.toString() : null) +
                ", commentId='" + commentId + '\'' +
                ", toMemberId='" + toMemberId + '\'' +
                '}';
    }
}
