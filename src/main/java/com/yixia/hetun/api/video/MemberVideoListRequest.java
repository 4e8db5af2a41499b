/*
 * Lists one member's videos page by page through a signed call, and decodes each page as a
 * ResponseDataBean of VideoBean.
 */
package com.yixia.hetun.api.video;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class MemberVideoListRequest extends ApiRequest<ResponseDataBean<VideoBean>> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<VideoBean>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The page size is fixed at 10, so callers choose only the member and the page number, and the
     * page is sent as given with no check for zero or negative values.
     */
    public void setMemberPage(long memberId, int page) {
        addParam("memberid", String.valueOf(memberId));
        addParam("page", String.valueOf(page));
        addParam("limit", "10");
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_member_video_list";
    }
}
