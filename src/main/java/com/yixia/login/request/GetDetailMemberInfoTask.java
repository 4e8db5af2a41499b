/*
 * Fetches one member's detailed profile. The caller sets the member id as a form parameter, the
 * request goes to a fixed path, and the JSON reply is parsed into a response wrapper around a
 * MemberBean stored in responseBean.
 */
package com.yixia.login.request;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * <b>获取用户的详细信息</b>
 */

@TaskProperty(s = "com.yixia.hetun",m = "default")
public class GetDetailMemberInfoTask extends FormTask<MemberBean> {

    @Override
    public void onRequestResult(Reader reader) {
        Type beanType = new TypeToken<ResponseBean<MemberBean>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader,beanType);
    }

    /**
     * 设置需要获取信息的memberId
     */
    public void setMemberId(long memberId){
        // The id is sent as its decimal string under the key memberid, so 42 is sent as "42".
        addParams("memberid",String.valueOf(memberId));
    }

    @Override
    protected String getPath() {
        return "/video/api/get_member_info";
    }
}
