/*
 * Signed request for a page of comments on a content item, parsed into a ResponseBean that wraps a
 * ResponseDataBean of CommentBean. setListParams fills paging, context, author, content id and the
 * member-info flag before submission.
 */
package com.yixia.comment.net.task;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.SignedApi;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.CommentQueryParamsBean;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "/comments/api", method = "querylist")
class CommentListTask extends BaseCommentTask<ResponseDataBean<CommentBean>> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<ResponseDataBean<CommentBean>>> token = new TypeToken<ResponseBean<ResponseDataBean<CommentBean>>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader),token.getType());
	}

	void setListParams(String recommendContext ,String authorId,int page ,int limit, @NonNull CommentQueryParamsBean param){
		// setPagingParams also adds the common headers and the source param, so no separate
		// addCommonParams call is needed.
		setPagingParams(page,limit);
		addParam("recommend_context",recommendContext);
		addParam("author_id",authorId);
		addParam("content_id",param.getId());
		// The boolean is sent as the text "true" or "false".
		addParam("is_member_info",""+param.isMemberInfo());
		// Passing type 0 means this list always sends api_id 1.
		setApiIdByType(0);
	}

	@Override
	protected String getSuffix() {
		return "/comments/api/querylist";
	}

}
