/*
 * Signed request to the action save endpoint built from plain strings, with type fixed to 2,
 * is_robot fixed to 0 and api_id set to the PRAISE value. The reply becomes an untyped
 * ResponseBean.
 */
package com.yixia.comment.net.task;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "count/api/action/", method = "save")
class PraiseActionTask extends BaseCommentTask<Object>{

	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<Object>> token = new TypeToken<ResponseBean<Object>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader), token.getType());
	}

	void submitPraise(String recommendContext ,String id,String authorId){
		addPraiseParams(recommendContext,id,authorId);
		// The api_id here comes from the enum rather than setApiIdByType, so it does not follow
		// the type param of 2.
		addHeader("api_id", ActionApiIdEnum.PRAISE.actionApiId);
	}

	private void addPraiseParams(String recommendContext ,String id,String authorId) {
		addCommonParams();
		addParam("id",id);
		addParam("recommend_context", recommendContext);
		addParam("author_id",authorId);
		addParam("type","2");
		addParam("is_robot","0");
	}


	@Override
	protected String getSuffix() {
		return "/count/api/action/save";
	}
}
