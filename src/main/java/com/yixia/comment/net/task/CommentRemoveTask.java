/*
 * Signed request to delete a comment by id, with the reply parsed into an untyped ResponseBean.
 * setRemoveParams must run before submission.
 */
package com.yixia.comment.net.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "/comments/api", method = "remove")
class CommentRemoveTask extends BaseCommentTask<Object> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<Object>> token = new TypeToken<ResponseBean<Object>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader),token.getType());
	}
	void setRemoveParams(@Nullable String recommendContext , @Nullable String authorId,@NonNull String id,int type){
		addCommonParams();
		addParam("recommend_context",recommendContext);
		addParam("id",id);
		addParam("author_id",authorId);
		// The caller's type picks the api_id header: 0 gives 1, and anything else gives 2. Context
		// and author id may be null.
		setApiIdByType(type);
	}
	@Override
	protected String getSuffix() {
		return "/comments/api/remove";
	}
}
