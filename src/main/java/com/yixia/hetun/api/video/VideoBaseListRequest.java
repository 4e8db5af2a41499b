/*
 * Sends a video's play statistics to a signed list endpoint and decodes the reply as a single
 * VideoBean inside a ResponseBean.
 */
package com.yixia.hetun.api.video;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class VideoBaseListRequest extends ApiRequest<VideoBean> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<VideoBean>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The three numeric stats go out as decimal strings with no unit conversion, so a call with
     * playRatio 80 sends play_ratio=80. tab_type and item_size are fixed at 1 on every call.
     */
    public void setPlayStats(String videoId, long stopDuration, long playRatio, long playDuration) {
        addParam("videoid", videoId);
        addParam("stop_duration", String.valueOf(stopDuration));
        addParam("play_ratio", String.valueOf(playRatio));
        addParam("play_duration", String.valueOf(playDuration));
        addParam("tab_type", "1");
        addParam("item_size", "1");
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_basebyvideo_list";
    }
}
