/*
 * Singleton for praise and cancel-praise calls that take loose strings. praise submits a
 * PraiseActionTask and cancelPraise an ActionRemoveTask, each with the fixed PRAISE api_id and an
 * optional callback.
 */
package com.yixia.comment.net.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.http.ApiRequest.ApiCallback;
import com.yixia.base.http.RequestManager;

public class PraiseActionManager {

	/**
	 * 点赞操作
	 */
	public void praise(@Nullable String context ,@NonNull String id, @Nullable String authorId, @Nullable ApiCallback<Object> callback){
		PraiseActionTask task = new PraiseActionTask();
		task.submitPraise(context, id, authorId);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * 取消点赞操作
	 */
	public void cancelPraise(@Nullable String context, @NonNull String id, @Nullable String authorId, @Nullable ApiCallback<Object> callback){
		// Passing del_all as the id sends a del_all header instead of an ids param.
		ActionRemoveTask task = new ActionRemoveTask();
		task.submitRemove(context, id,authorId);
		task.setCallback(callback);
		RequestManager.getInstance().submit(task);
	}

	public static final PraiseActionManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static class InstanceHolder {
		private static final PraiseActionManager INSTANCE = new PraiseActionManager();
	}
}
