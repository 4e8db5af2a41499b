/*
 * Sends a signed delete for one video, named by a string id, and keeps the reply with untyped
 * Object data.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class DeleteVideoRequest extends ApiRequest<Object> {

    @Override
    public void parseResponseBody(Reader reader) {
        // Because the data type is Object, Gson maps whatever JSON the server puts in data to its
        // default maps, lists, strings, numbers or booleans.
        Type type = new TypeToken<ResponseBean<Object>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    public void setVideoId(String videoId) {
        addParam("videoid", videoId);
    }

    @Override
    protected String getSuffix() {
        return "/video/api/delete_video";
    }
}
