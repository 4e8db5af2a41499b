/*
 * Form request that records one view of a video. The caller adds the videoid parameter, as
 * reportVideoHits in MediaController does, and the reply is parsed as a ResponseBean with an
 * Integer payload.
 */
package com.yixia.hetun.network.common;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

public class ReportVideoHitsTask extends FormTask<ResponseBean<Integer>> {
    @Override
    protected String getPath() {
        return "/video/api/add_video_hits";
    }

    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type type = new TypeToken<ResponseBean<Integer>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader, type);
    }
}
