/*
 * Form request that follows one user. start puts that single id under the plural friendids key.
 * The reply is parsed into a ResponseBean whose payload maps Long ids to Integer values.
 */
package com.yixia.hetun.network.common;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 关注
 */
@TaskProperty(m = "default", s = "com.yixia.hetun")
public class FollowTask extends FormTask<Map<Long, Integer>> {

    @Override
    public void onRequestResult(Reader reader) {
        // JSON object keys are strings, so Gson converts each key to a Long while filling the map.
        Type type = new TypeToken<ResponseBean<Map<Long, Integer>>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    public void start(long id) {
        addParams("friendids", String.valueOf(id));
    }

    @Override
    protected String getPath() {
        return "/member/api/follow_friends";
    }
}
