/*
 * Builds a signed request to the action remove endpoint from a RemovePraiseParamsBean and parses
 * the reply into a ResponseBean with an untyped payload. setRemoveParams must run before the task
 * is submitted, because it adds every header and param the request carries.
 */
package com.yixia.comment.net.task;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;
import com.yixia.comment.bean.paramsBean.RemovePraiseParamsBean;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "count/api/action/", method = "remove")
class ActionRemoveParamsTask extends BaseCommentTask<Object> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<Object>> token = new TypeToken<ResponseBean<Object>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader), token.getType());
	}

	void setRemoveParams(RemovePraiseParamsBean param){
		addCommonParams();
		addParam("recommend_context", param.getContext());
		addParam("author_id",param.getAuthorId());
		// The id "del_all" is sent as a del_all=1 header in place of an ids param, so the two
		// never appear together.
		if("del_all".equals(param.getId())){
			addHeader("del_all","1");
		}else {
			addParam("ids",param.getId());
		}
		addParam("type",""+ param.getType());
		addParam("is_robot", "" + param.getRobot());
		// Type 0 gives api_id 1, and any other type gives 2.
		setApiIdByType(param.getType());
	}

	@Override
	protected String getSuffix() {
		return "/count/api/action/remove";
	}
}
