/*
 * A facade for comment requests: add a comment, add or remove a praise, fetch a comment list or
 * one comment's replies, and delete comments. Each instance method hands its arguments unchanged
 * to the CommentTaskManager singleton and returns at once. Results arrive only through the
 * optional ApiCallback. The class holds no state, and its one instance comes from getInstance.
 */
package com.yixia.comment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.comment.bean.model.AddCommentResponseBean;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.AddPraiseParamsBean;
import com.yixia.comment.bean.paramsBean.CommentQueryParamsBean;
import com.yixia.comment.bean.paramsBean.RemovePraiseParamsBean;
import com.yixia.comment.bean.paramsBean.YXAddCommentParamsBean;
import com.yixia.comment.net.task.CommentTaskManager;

public class CommentQueryService {

    public void addComment(@NonNull final YXAddCommentParamsBean paramsBean, @Nullable final ApiRequest.ApiCallback<AddCommentResponseBean> callback) {
        CommentTaskManager.getInstance().addComment(paramsBean, callback);
    }

    /**
     * Adding and removing a praise map to the manager's saveAction and removeAction.
     */
    public void addPraise(@NonNull final AddPraiseParamsBean paramsBean, @Nullable final ApiRequest.ApiCallback<Object> callback) {
        CommentTaskManager.getInstance().saveAction(paramsBean, callback);
    }

    public void removePraise(@NonNull final RemovePraiseParamsBean paramsBean, @Nullable final ApiRequest.ApiCallback<Object> callback) {
        CommentTaskManager.getInstance().removeAction(paramsBean, callback);
    }

    /**
     * The id bounds maxid and minid, plus order and pagesize, are passed through as they are.
     */
    public void getCommentList(String maxid, String minid, int order, int pagesize, @NonNull final CommentQueryParamsBean paramsBean, @Nullable final ApiRequest.ApiCallback<ResponseDataBean<CommentBean>> callback) {
        CommentTaskManager.getInstance().queryList(maxid, minid, order, pagesize, paramsBean, callback);
    }

    /**
     * Replies are fetched by page number rather than by id bounds.
     */
    public void getReplyList(String videoPk, String commentPk, int page, int pagesize, @NonNull final CommentQueryParamsBean paramsBean, @Nullable final ApiRequest.ApiCallback<ResponseDataBean<CommentBean>> callback) {
        CommentTaskManager.getInstance().querySingleReplyList(videoPk, commentPk, page, pagesize, paramsBean, callback);
    }

    /**
     * Only commenterPk is required; videoPk and commentPk may be null, and mode is passed through
     * unchanged.
     */
    public void deleteComment(@Nullable String videoPk, @Nullable String commentPk, @NonNull String commenterPk, int mode, @Nullable final ApiRequest.ApiCallback<Object> callback) {
        CommentTaskManager.getInstance().removeComments(videoPk, commentPk, commenterPk, mode, callback);
    }

    public static final CommentQueryService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call, under the class-loading lock.
     * Concurrent first calls therefore still receive the same object.
     */
    private static class InstanceHolder {
        private static final CommentQueryService INSTANCE = new CommentQueryService();
    }
}
