/*
 * Fetches a page of videos from a signed endpoint as a ResponseDataBean of VideoBean. A callback
 * base carries the tag filter and the refresh flag from the moment of the request to the handling
 * of the response.
 */
package com.yixia.hetun.api.video;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class VideoListRequest extends ApiRequest<ResponseDataBean<VideoBean>> {
    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<VideoBean>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_video_list";
    }

    /**
     * Subclasses still implement the ApiCallback methods themselves. The constructor only stores
     * the TagVideoPage filter and whether the load was a refresh, so the handler can read both
     * when the result arrives.
     */
    public static abstract class VideoListCallback implements ApiRequest.ApiCallback<ResponseDataBean<VideoBean>> {
        protected TagVideoPage filter;
        protected boolean refresh;

        public VideoListCallback(TagVideoPage filter, boolean refresh) {
            this.filter = filter;
            this.refresh = refresh;
        }
    }
}
