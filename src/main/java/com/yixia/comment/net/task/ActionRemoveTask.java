/*
 * Sends the same remove request as the params-bean variant, but from loose strings. It sends no
 * type or is_robot params, and api_id is fixed to the PRAISE value rather than chosen by type.
 */
package com.yixia.comment.net.task;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "count/api/action/", method = "remove")
class ActionRemoveTask extends BaseCommentTask<Object> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<Object>> token = new TypeToken<ResponseBean<Object>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader), token.getType());
	}

	void submitRemove(String recommendContext ,String ids,String authorId){
		addRemoveParams(recommendContext,ids,authorId);
		// submitRemove must run before submission, since it is the only place this task gets its
		// params and its api_id header.
		addHeader("api_id", ActionApiIdEnum.PRAISE.actionApiId);
	}

	private void addRemoveParams(String recommendContext ,String ids,String authorId) {
		addCommonParams();
		addParam("recommend_context", recommendContext);
		addParam("author_id",authorId);
		// An ids value of del_all becomes a del_all=1 header and no ids param is added.
		if("del_all".equals(ids)){
			addHeader("del_all","1");
		}else {
			addParam("ids", ids);
		}
	}

	@Override
	protected String getSuffix() {
		return "/count/api/action/remove";
	}
}
