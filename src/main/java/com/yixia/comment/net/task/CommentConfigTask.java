/*
 * Signed request to the comments getconfig endpoint whose reply is parsed into a ResponseBean
 * carrying a CommentConfigBean. CommentConfigManager adds the common params and submits it.
 */
package com.yixia.comment.net.task;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;
import com.yixia.comment.bean.model.CommentConfigBean;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "/comments/api", method = "getconfig")
class CommentConfigTask extends BaseCommentTask<CommentConfigBean> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<CommentConfigBean>> token = new TypeToken<ResponseBean<CommentConfigBean>>() {
		};
		// The anonymous TypeToken keeps the nested generic type, so Gson builds a
		// CommentConfigBean rather than a map for the payload.
		response = (ResponseBean) gson.fromJson(readBody(reader), token.getType());
	}

	@Override
	protected String getSuffix() {
		return "/comments/api/getconfig";
	}
}
