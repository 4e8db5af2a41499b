/*
 * Shared base for every comment and action request. It supplies the base URL and host from
 * YXCommentConfig, the common SDK headers, paging params, body reading and the api_id rule.
 * Subclasses provide the endpoint suffix, the params and the typed parse. On success it schedules
 * the parent onSuccess on the Android main thread, once per task, guarded by a flag. onEndRequest
 * reports session-error result codes as unfinished unless that handling is off.
 */
package com.yixia.comment.net.task;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.request.param.Param;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

@SuppressWarnings("ConstantConditions")
class BaseCommentTask<T> extends ApiRequest<T> {
	/**
	 * Set after the first onSuccess, so any later call returns at once.
	 */
	private boolean requested;

	/**
	 * When false, onEndRequest returns true whatever the result code is.
	 */
	private boolean handleSessionError = true;

	@Override
	public boolean onStartRequest() {
		return true;
	}

	@Override
	public boolean zip() {
		return false;
	}

	@Override
	public boolean onEndRequest() {
		// A missing response, result 10000 or disabled session handling all count as done. For
		// example, result 100401 returns false, while result 500 returns true.
		if (response == null
				|| response.getResult() == 10000 || !handleSessionError) {
			return true;
		}
		/** result对应SessionError **/
		return response.getResult() != 100401 && response.getResult() != 100402;
	}

	@Override
	public void parseResponseBody(Reader reader) throws IOException {
	}

	@Override
	protected String getSuffix() {
		return null;
	}

	@Override
	protected String getBaseUrl() {
		// A config failure is printed, and an empty string is returned instead of throwing.
		try {
			return YXCommentConfig.getInstance().getProtocol();
		} catch (YXCommentException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected String getTimestamp() {
		try {
			return YXCommentConfig.getInstance().getHost();
		} catch (YXCommentException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onSuccess() {
		if (requested) {
			return;
		}
		// 在主线程执行父类的 onSuccess
		io.reactivex.Observable.empty().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new io.reactivex.functions.Action() {
			@Override
			public void run() {
				BaseCommentTask.super.onSuccess();
			}
		}).subscribe();
		logResult();
		requested = true;
	}

	/**
	 * Assembles the url, each query param, each body entry, the response and its message into one
	 * multi-line string.
	 */
	private void logResult() {
		StringBuilder builder = new StringBuilder(
				"YXCommentRequest.onRequestResult");
		builder.append(" url=");
		builder.append(getUrl());

		if (getParams() != null) {
			builder.append("\nparams=[");
			for (Param p : getParams()) {
				builder.append(p.getName());
				builder.append(" = ");
				builder.append(p.getValue());
				builder.append("\n");
			}
			// Drops the newline left by the last entry. With an empty param list it removes the
			// opening bracket instead.
			builder.setLength(builder.length() - 1);
			builder.append("]");
		}
		if (getBody() != null && getBody().keySet() != null) {
			builder.append("\nsensitiveParams=[");
			for (String key : getBody().keySet()) {
				builder.append(key);
				builder.append(" = ");
				builder.append(getBody().get(key));
				builder.append("\n");
			}
			builder.setLength(builder.length() - 1);
			builder.append("]");
		}
		builder.append("\nresult=[").append(response).append("]")
				.append("\nmsg=[")
				.append(response != null ? response.getMsg() : null)
				.append("]");
	}


	/**
	 * Adds the SDK version, app key and business key as headers and the platform as the source
	 * param. If the config throws, the entries after the failing call are skipped and the error is
	 * only printed.
	 */
	public void addCommonParams() {
		try {
			addHeader("comment_sdk_version",YXCommentConfig.getInstance().getVersion());
			addHeader("app_key",YXCommentConfig.getInstance().getAppKey());
			addHeader("business_key",YXCommentConfig.getInstance().getSecret());
			addParam("source", YXCommentConfig.getInstance().getPlatform());
		} catch (YXCommentException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Calls addCommonParams itself, so list tasks get the common headers through this call alone.
	 */
	public void setPagingParams(int page,int limit){
		addCommonParams();
		addParam("page",""+ page);
		addParam("limit",""+ limit);
	}
	/**
	 * Joins all lines with their line breaks removed, so "a\nb" becomes "ab". A null reader gives
	 * an empty string.
	 */
	public String readBody(@Nullable Reader reader) throws IOException {
		String body = "";
		if (reader != null) {
			BufferedReader bufferedReader = new BufferedReader(reader);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			body = sb.toString();
		}
		return body;
	}
	/**
	 * Only 0 maps to api_id 1; every other value, negatives included, maps to 2.
	 */
	protected void setApiIdByType(int type){
		if(type == 0) {
			addHeader("api_id", "1");
		}else{
			addHeader("api_id", "2");
		}
	}
}
