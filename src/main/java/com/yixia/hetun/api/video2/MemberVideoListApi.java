/*
 * Requests one page of a member's videos from /video/api/get_member_video_list and parses it into
 * a ResponseDataBean of VideoBean. loadMemberVideos must fill the parameters before the request is
 * sent.
 */
package com.yixia.hetun.api.video2;

import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class MemberVideoListApi extends ApiRequest<ResponseDataBean<VideoBean>> {

    public MemberVideoListApi() {
    }

    /**
     * 选填接口，用于需要解析response的接口
     */
    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new com.google.gson.reflect.TypeToken<ResponseBean<ResponseDataBean<VideoBean>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * Both numbers are sent as decimal strings. For example, loadMemberVideos(42, 1) sends
     * memberid=42, page=1 and limit=15.
     */
    public void loadMemberVideos(long memberId, int page) {
        addParam("memberid", String.valueOf(memberId));
        addParam("page", String.valueOf(page));
        addParam("limit", "15");
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_member_video_list";
    }
}
