/*
 * Builds a signed request to the action save endpoint from an AddPraiseParamsBean and parses the
 * reply into an untyped ResponseBean. setActionParams must be called before the task is submitted.
 */
package com.yixia.comment.net.task;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;
import com.yixia.comment.bean.paramsBean.AddPraiseParamsBean;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "count/api/action/", method = "save")
class ActionSaveParamsTask extends BaseCommentTask<Object> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<Object>> token = new TypeToken<ResponseBean<Object>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader), token.getType());
	}

	void setActionParams(AddPraiseParamsBean param) {
		addCommonParams();

		addParam("recommend_context",param.getContext());
		addParam("author_id",param.getAuthorId());
		addParam("id",param.getId());
		// Numeric type and robot values are sent as decimal strings. The same type picks api_id
		// below: 0 gives 1, and anything else gives 2.
		addParam("type",""+ param.getType());
		addParam("is_robot","" + param.getRobot());
		setApiIdByType(param.getType());
	}

	@Override
	protected String getSuffix() {
		return "/count/api/action/save";
	}
}
