/*
 * Form request that cancels following a user. setUser adds the friend id as a string parameter,
 * getPath names the endpoint, and the JSON reply is parsed into a ResponseBean holding an Integer.
 */
package com.yixia.hetun.network.common;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 取消关注
 */
@TaskProperty(m = "default", s = "com.yixia.hetun")
public class CancelFollowTask extends FormTask<Integer> {
    @Override
    public void onRequestResult(Reader reader) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // ResponseBean<Integer> and not a raw map.
        Type type = new TypeToken<ResponseBean<Integer>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    public void setUser(long id) {
        addParams("friendid", String.valueOf(id));
    }

    @Override
    protected String getPath() {
        return "/member/api/cancle_follow";
    }
}
