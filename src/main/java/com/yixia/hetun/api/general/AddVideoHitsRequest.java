/*
 * Posts to the video-hits endpoint and decodes the JSON reply as a ResponseBean whose data is an
 * Integer.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

public class AddVideoHitsRequest extends ApiRequest<Integer> {

    @Override
    public void parseResponseBody(Reader reader) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson can build the full
        // nested type.
        Type type = new TypeToken<ResponseBean<Integer>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getSuffix() {
        return "/video/api/add_video_hits";
    }
}
