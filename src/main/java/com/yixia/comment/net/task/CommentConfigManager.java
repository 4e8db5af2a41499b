/*
 * Holds the comment configuration from the server in a lazily created singleton. loadConfig
 * submits a CommentConfigTask with the common params, and a non-null success result is stored for
 * getConfig to return. Before that, or after only null results, getConfig returns null or the
 * earlier value.
 */
package com.yixia.comment.net.task;

import com.yixia.base.http.ApiRequest.ApiCallback;
import com.yixia.base.http.RequestManager;
import com.yixia.base.log.Logger;
import com.yixia.comment.bean.model.CommentConfigBean;

public class CommentConfigManager {
	private CommentConfigBean config;

	public static final CommentConfigManager getInstance() {
		return InstanceHolder.INSTANCE;
	}


	public CommentConfigBean getConfig() {
		return config;
	}

	public void loadConfig() {
		CommentConfigTask task = new CommentConfigTask();
		task.addCommonParams();
		task.setCallback(new ApiCallback<CommentConfigBean>() {
			@Override
			public void onSuccess(CommentConfigBean result) {
				// A null result keeps whatever config was stored before and skips the log line.
				if(result != null) {
					config = result;
				}else{
					return;
				}
				Logger.info("COMMENT", "yxCommentConfigBean=" + config.toString());
			}
			@Override
			public void onComplete() {

			}

			@Override
			public void onError(int code, String msg) {

			}
		});
		RequestManager.getInstance().submit(task);
	}

	/**
	 * The holder class is initialized on the first getInstance call, which creates the instance
	 * once under the JVM class-initialization lock.
	 */
	private static class InstanceHolder {
		private static final CommentConfigManager INSTANCE = new CommentConfigManager();
	}
}
