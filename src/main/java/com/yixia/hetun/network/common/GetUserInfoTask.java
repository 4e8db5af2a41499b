/*
 * Form request for a member profile: setParams adds the member id, getPath names the endpoint, and
 * onRequestResult parses the reply into a ResponseBean holding a UserBean.
 */
package com.yixia.hetun.network.common;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 个人信息接口
 */
@TaskProperty(m = "default", s = "com.yixia.hetun")
public class GetUserInfoTask extends FormTask<UserBean> {

    @Override
    protected String getPath() {
        return "/video/api/get_member_info";
    }

    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type type = new TypeToken<ResponseBean<UserBean>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader, type);
        // Blocks the parsing thread for 500 ms after the result is set; an interrupt propagates
        // through the declared throws.
        Thread.sleep(500);
    }

    public void setParams(long id) {
        addParams("memberid", String.valueOf(id));
    }
}
