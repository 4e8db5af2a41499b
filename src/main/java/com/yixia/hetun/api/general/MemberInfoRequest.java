/*
 * Fetches one member's profile through a signed call and decodes it into a UserBean wrapped in a
 * ResponseBean.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.hetun.library.bean.UserBean;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class MemberInfoRequest extends ApiRequest<UserBean> {

    @Override
    public void parseResponseBody(Reader reader) throws InterruptedException {
        Type type = new TypeToken<ResponseBean<UserBean>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
        // The parsing thread sleeps 500 ms after the response is assigned, so every parse takes at
        // least that long, and an interrupt during the wait reaches the caller as
        // InterruptedException.
        Thread.sleep(500L);
    }

    public void setMemberId(long memberId) {
        addParam("memberid", String.valueOf(memberId));
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_member_info";
    }
}
