/*
 * Gson model for a top-level comment: it inherits the comment fields of YXCommentBaseBean and adds
 * the JSON replylist as a list of second-level replies.
 */
package com.yixia.comment.bean.responseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YXCommentBean extends YXCommentBaseBean{

    /**
     * Replies are typed as the base bean, so they carry no nested reply list of their own; the
     * field stays null when the JSON has no replylist.
     */
    @SerializedName("replylist")
    private List<YXCommentBaseBean> yxCommentReplyist;//二级评论

    public List<YXCommentBaseBean> getYxCommentReplyist() {
        return yxCommentReplyist;
    }

    public void setYxCommentReplyist(List<YXCommentBaseBean> yxCommentReplyist) {
        this.yxCommentReplyist = yxCommentReplyist;
    }

    @Override
    public String toString() {
        return "YXCommentBean{" +
                super.toString()+
                "yxCommentReplylist=" + yxCommentReplyist +
                '}';
    }

}
