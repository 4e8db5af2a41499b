/*
 * Singleton entry point for comment operations. Each public method creates a fresh task, lets it
 * fill its params from the arguments, attaches the optional callback and hands it to the shared
 * RequestManager. Tasks are never reused, so each call sends one independent request. The methods
 * return nothing, so results reach the caller only through the callback.
 */
package com.yixia.comment.net.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest.ApiCallback;
import com.yixia.base.http.RequestManager;
import com.yixia.comment.bean.model.AddCommentResponseBean;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.AddPraiseParamsBean;
import com.yixia.comment.bean.paramsBean.CommentQueryParamsBean;
import com.yixia.comment.bean.paramsBean.RemovePraiseParamsBean;
import com.yixia.comment.bean.paramsBean.YXAddCommentParamsBean;

/**
 * 评论相关任务管理
 */
public class CommentTaskManager {

	/**
	 * 新增评论
	 * @param commentParams 参数
	 */
	public void addComment(@NonNull YXAddCommentParamsBean commentParams, @Nullable ApiCallback<AddCommentResponseBean> callback){
		// The task's params are filled before the callback is set and before it is submitted.
		CommentSaveTask task = new CommentSaveTask();
		task.setCommentParams(commentParams);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * 点赞操作
	 */
	public void saveAction(@NonNull AddPraiseParamsBean params ,@Nullable ApiCallback<Object> callback) {
		// Uses the params-bean save task, so api_id follows params.getType() rather than the fixed
		// PRAISE value used by PraiseActionManager.
		ActionSaveParamsTask task = new ActionSaveParamsTask();
		task.setActionParams(params);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}
	/**
	 * 取消点赞操作
	 */
	public void removeAction(@NonNull RemovePraiseParamsBean params , @Nullable ApiCallback<Object> callback){
		// An id of del_all in params is sent as a del_all=1 header instead of an ids param.
		ActionRemoveParamsTask task = new ActionRemoveParamsTask();
		task.setRemoveParams(params);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * Fetches one page of comments for the content id in query. Context and author id may be null,
	 * and the request always carries api_id 1.
	 */
	public void queryList(@Nullable String context , @Nullable String authorId , int page , int limit, @NonNull CommentQueryParamsBean query ,@Nullable ApiCallback<ResponseDataBean<CommentBean>> callback){
		CommentListTask task = new CommentListTask();
		task.setListParams(context, authorId, page, limit, query);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * Uses the same paging as queryList, but against the single reply list endpoint. It sends the
	 * query id as id rather than content_id, with api_id 2.
	 */
	public void querySingleReplyList(@Nullable String context ,@Nullable String authorId, int page, int limit, @NonNull CommentQueryParamsBean queryParams, @Nullable ApiCallback<ResponseDataBean<CommentBean>> callback){
		SingleReplyListTask task = new SingleReplyListTask();
		task.setListParams(context,authorId, page, limit, queryParams);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * Deletes the comment with the given id. type selects api_id 1 for 0 and 2 for anything else.
	 */
	public void removeComments(@Nullable String context , @Nullable String authorid ,@NonNull String id, int type,@Nullable ApiCallback<Object> callback){
		CommentRemoveTask task = new CommentRemoveTask();
		task.setRemoveParams(context,authorid,id,type);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * Returns the one shared instance, which the holder class creates on the first call.
	 */
	public static final CommentTaskManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	private static class InstanceHolder {
		private static final CommentTaskManager INSTANCE = new CommentTaskManager();
	}
}
