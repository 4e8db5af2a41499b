/*
 * Requests one member's profile by id and parses the reply into a ResponseBean wrapping a
 * MemberBean. fetchByMemberId must be called before the request is submitted.
 */
package com.yixia.login.oauth;

import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.hetun.library.bean.MemberBean;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(
        service = "com.yixia.hetun",
        method = "default")
public class MemberInfoRequest extends ApiRequest<MemberBean> {

	@Override
	public void parseResponseBody(Reader reader) {
		Type type = new com.google.gson.reflect.TypeToken<ResponseBean<MemberBean>>() {
		}.getType();

		response = GsonFactory.createGson().fromJson(reader, type);
	}

	public void fetchByMemberId(long memberId) {
		// The id is sent as its decimal string, so 42 becomes the parameter value 42.
		addParam("memberid", String.valueOf(memberId));
	}

	@Override
	protected String getSuffix() {
		return "/video/api/get_member_info";
	}

}
