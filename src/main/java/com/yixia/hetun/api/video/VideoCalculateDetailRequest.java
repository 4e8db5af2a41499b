/*
 * Fetches video statistics from a signed endpoint with no parameters of its own and decodes them
 * into a VideoStats inside a ResponseBean.
 */
package com.yixia.hetun.api.video;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.VideoStats;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class VideoCalculateDetailRequest extends ApiRequest<VideoStats> {
    /**
     * This override stays protected, while most of its siblings widen parseResponseBody to public.
     */
    @Override
    protected void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<VideoStats>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getSuffix() {
        return "/video/api/videoCalculateDetail";
    }
}
