/*
 * Reports a member's playback progress on a video to a signed endpoint and expects a
 * ResponseDataBean with untyped data back.
 */
package com.yixia.hetun.api.video;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class ReportProgressRequest extends ApiRequest<ResponseDataBean<Object>> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<Object>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * These four values go out as headers through addHeader, not as request parameters like the
     * other setters here. All are decimal strings except the video id, which is passed unchanged.
     */
    public void setProgress(long memberId, String videoId, long progress, int finishFlag) {
        addHeader("member_id", String.valueOf(memberId));
        addHeader("video_id", videoId);
        addHeader("progress", String.valueOf(progress));
        addHeader("finish_flag", String.valueOf(finishFlag));
    }

    @Override
    protected String getSuffix() {
        return "/video/api/report_progress";
    }
}
