/*
 * Signed request for a page of the single reply list, parsed into a ResponseBean that wraps a
 * ResponseDataBean of CommentBean. It mirrors CommentListTask except for the endpoint, the id
 * param name and the api_id.
 */
package com.yixia.comment.net.task;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.SignedApi;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.CommentQueryParamsBean;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "/comments/api", method = "query_single_replylist")
class SingleReplyListTask extends BaseCommentTask<ResponseDataBean<CommentBean>> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<ResponseDataBean<CommentBean>>> token = new TypeToken<ResponseBean<ResponseDataBean<CommentBean>>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader),token.getType());
	}

	void setListParams(String recommendContext ,String authorId,int page ,int limit, CommentQueryParamsBean param){
		// Paging adds the common params as well.
		setPagingParams(page,limit);
		addParam("recommend_context",recommendContext);
		addParam("author_id",authorId);
		// param is not null-checked, so a null bean throws NullPointerException here.
		addParam("id",param.getId());
		addParam("is_member_info",""+param.isMemberInfo());
		// Passing type 1, which is non-zero, means this list always sends api_id 2.
		setApiIdByType(1);
	}
	@Override
	protected String getSuffix() {
		return "/comments/api/query_single_replylist";
	}
}
