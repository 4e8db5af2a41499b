/*
 * Fetches details for one video through a signed call and decodes them into a VideoBean inside a
 * ResponseBean.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class VideoInfoRequest extends ApiRequest<VideoBean> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<VideoBean>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The id is sent as given under the videoid key, with no conversion or check, so the caller
     * must supply the string id the server expects.
     */
    public void setVideoId(String videoId) {
        addParam("videoid", videoId);
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_video_info";
    }
}
