/*
 * Form request that deletes one of the user's videos. start only adds the video id parameter and
 * sends nothing itself. The reply is parsed with an Object payload, so only the response envelope
 * is read.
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
 * 删除个人中心视频
 */
@TaskProperty(m = "default", s = "com.yixia.hetun")
public class DeleteVideoTask extends FormTask<Object> {

    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type type = new TypeToken<ResponseBean<Object>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    public void start(String videoid) {
        addParams("videoid", videoid);
    }

    @Override
    protected String getPath() {
        return "/video/api/delete_video";
    }
}
