/*
 * Form request for one video's details. start adds the video id, getPath names the video info
 * endpoint, and the reply is parsed into a ResponseBean holding a VideoBean, the same type
 * MediaController reports with.
 */
package com.yixia.hetun.network.common;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 视频信息
 */
@TaskProperty(m = "default", s = "com.yixia.hetun")
public class GetVideoDetailTask extends FormTask<VideoBean> {
    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type type = new TypeToken<ResponseBean<VideoBean>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    public void start(String videoid) {
        addParams("videoid", videoid);
    }

    @Override
    protected String getPath() {
        return "/video/api/get_video_info";
    }

}
